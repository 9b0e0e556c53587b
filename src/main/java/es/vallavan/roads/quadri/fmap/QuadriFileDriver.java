/*
 * Exposes a Quadri project, reached through an IQuadriConnection, to FMap as a set of tables. Each
 * feature type is listed as a table, together with one extra net-element table. The driver reads
 * fields, geometries, extents and cell values from those tables, and writes row edits, locational
 * attributes and new ref links back to the project. setDataImpl must run first: it stores the
 * connection, layer definition and project, resolves the table to either _tableID or the
 * net-element flag, and then builds the field caches (cacheFields) and the FMap↔Quadri id tables
 * (createFMapIDs). Most reads turn an FMap row index into a Quadri id, run a query inside a fresh
 * ObjectPool and release that pool. setFeatureType supplies the spatial attribute used for
 * geometries, and saveDataImpl saves the project and rebuilds the caches.
 */
package es.vallavan.roads.quadri.fmap;

import com.hardcode.gdbms.engine.data.DataSourceFactory;
import com.hardcode.gdbms.engine.data.edition.DataWare;
import com.hardcode.gdbms.engine.values.Value;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.DBLayerDefinition;
import com.iver.cit.gvsig.fmap.drivers.DriverAttributes;
import com.iver.cit.gvsig.fmap.drivers.IConnection;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.edition.EditionException;
import com.iver.cit.gvsig.fmap.edition.IRowEdited;
import com.iver.cit.gvsig.fmap.edition.IWriter;
import com.iver.cit.gvsig.fmap.layers.XMLException;
import com.iver.utiles.XMLEntity;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.AttributeValueType;
import es.vallavan.roads.quadri.QuadriConstants.NetElementType;
import es.vallavan.roads.quadri.QuadriConstants.SpatialType;
import es.vallavan.roads.quadri.TaskManager;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureFilterByIdSet;
import es.vallavan.roads.quadri.features.FeatureQuery;
import es.vallavan.roads.quadri.features.FeatureSet;
import es.vallavan.roads.quadri.features.FeatureTypeSet;
import es.vallavan.roads.quadri.features.SelectedFeatureTypeSet;
import es.vallavan.roads.quadri.features.attributes.AttributeSet;
import es.vallavan.roads.quadri.features.attributes.AttributeTypeSet;
import es.vallavan.roads.quadri.fmap.binding.feature.attributes.AttributeTypeBinding;
import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeFactory;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.Reflink;
import es.vallavan.roads.quadri.fmap.edition.QuadriFeatureEdition;
import es.vallavan.roads.quadri.fmap.edition.QuadriNetElementEdition;
import es.vallavan.roads.quadri.fmap.iterators.QuadriFeatureIterator;
import es.vallavan.roads.quadri.fmap.iterators.QuadriNetElementIterator;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeTypeSet;
import es.vallavan.roads.quadri.netElements.NetElementSet;
import es.vallavan.roads.quadri.netElements.NetElementTypeSet;
import es.vallavan.roads.quadri.netElements.PortSet;
import es.vallavan.roads.quadri.netElements.PortTypeSet;
import es.vallavan.roads.quadri.query.LocationQuery;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;
import es.vallavan.roads.quadri.values.PointValue;

import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.ASSOCIATIONS_ROLE_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.BLOB_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.BOOL_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.CHAR_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.DATE_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.DOUBLE_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.ENUM_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.GEOM_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.ID_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.INT_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.LIST_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.SHORTDATE_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.STRING_T;
import static es.vallavan.roads.quadri.QuadriConstants.AttributeValueType.WSTRING_T;
import static es.vallavan.roads.quadri.QuadriConstants.ExtentType.LINE_EXTENT_T;
import static es.vallavan.roads.quadri.QuadriConstants.ExtentType.LIST_OF_EXTENTS_T;
import static es.vallavan.roads.quadri.QuadriConstants.ExtentType.POINT_EXTENT_T;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Driver for FMap that reads from a Quadri database.
 *
 */
public class QuadriFileDriver extends QuadriFileDriverThreadSafe {
	
	// These variables should be volatile because they may be written in one thread and read in another
	// without locks (row iterated in a different thread)
	private volatile IQuadriConnection _dbConnection;
	/**
	 * Source of the visible field names returned by getFields. cacheFields treats position 0 of
	 * those names as the id column.
	 */
	private volatile DBLayerDefinition _layerDefinition;
	
	/**
	 * Same value is returned by the instance getName and the static getDriverName.
	 */
	private static final String _DRIVERNAME = "Quadri file driver";

	// Foreach (visible) field, returns it's sql type (according to Types java.sql)
	// This table should NOT contain an entry for the geometry field, which has no sql type.
	private volatile int[] _visibleFieldsSQLTypes = null;

	// The Quadri project that is being accessed
	private Project _project = null;

	/**
	 * Table name taken from the layer definition in setDataImpl and returned by getTableName.
	 */
	private String tableName=null;
	/**
	 * A value of -1 means no feature type has been resolved. It stays -1 when the net-element
	 * table is selected, and the feature paths check it before building queries.
	 */
	private long _tableID = -1;

	/**
	 * Joined, these give the geometry column name "QUADRIGEOM". The suffix is appended again while
	 * the name clashes with an attribute.
	 */
	private final String _geomFieldPreffix = "QUADRI";
	private final String _geomFieldSuffix = "GEOM";
	/**
	 * Joined, these give the id column name "QUADRIID".
	 */
	private final String _IdFieldPreffix = "QUADRI";
	private final String _IdFieldSuffix = "ID";

	/**
	 * The net-element table is called "NETELEMENTS", with "QUADRI" prepended as often as needed to
	 * avoid clashing with a feature type name.
	 */
	private final String _NETELEMENT_TABLE_SUFFIX = "NETELEMENTS";
	private final String _NETELEMENT_TABLE_PREFFX = "QUADRI";
	/**
	 * Stays null until calculateTableNames runs. Each get*Impl method that compares against it
	 * calls calculateTableNames first when it is still null.
	 */
	private volatile String _netElementTableName;
	/**
	 * This flag picks between the net-element path and the feature path in the iterator, shape,
	 * field-type and edit methods, and in getShapeType.
	 */
	private boolean _netElementTableSelected = false; // May change in a call to setDataImpl
	
	private int shapeCount = -1;

	// A map to find a given Quadri-id (key) and a fmap-id (value).
	private HashMap<Long,Long> _quadriToFmapIDs;
	// An ArrayList to find a quadri-id if you know its fmap-id (position).
	private ArrayList<Long> _fmapToQuadriIDs;

	// A table to translate field names to Quadri ids
	private HashMap<String,Long> _fieldNamesToQuadriIDs = new HashMap<String,Long>();
	// A table to translate field names to FMap ids
	private HashMap<String,Integer> _fieldNamesToFmapIDs = new HashMap<String,Integer>();

	/**
	 * Only stored and returned; no query in this class reads it.
	 */
	protected Rectangle2D _workingArea = null;
	/**
	 * Cache for getFullExtentImpl. Once set, that method returns it without scanning the features
	 * again.
	 */
	protected Rectangle2D _fullExtent = null;

	// The following fields are the result of caching. Their objective is to speed up the access to the database
	protected FeatureSet _cachedFeatureSet = null;
	protected NetElementSet _cachedNetElementIterator = null;
	/**
	 * Owns the objects of _cachedFeatureSet. getFieldValueImpl creates both together.
	 */
	protected ObjectPool _cachedObjectPool = null;
	/**
	 * Values of the last row read, indexed by FMap field id. _cachedRowIndex holds that row's
	 * Quadri id, not its FMap index, and is -1 while nothing is cached.
	 */
	private Value[] _cachedRow = null;
	private long _cachedRowIndex = -1;

	/**
	 * Set through setFeatureType. It provides the selected spatial attribute used for geometries
	 * and the feature type id used by getFeatures and the edits.
	 */
	private FeatureTypeBinding featureType = null;
	
	/**
	 * Created the first time getWriter is called and reused afterwards.
	 */
	private QuadriFileWriter writer = null;
	
	/**
	 * Created on first request with loaded-in-memory set to true, then reused.
	 */
	private DriverAttributes attributes = null;
	
	/**
	 * Nothing is held open by the driver itself, so closing does nothing.
	 */
	public void close(){
	}

	/**
	 * @param attributeTypes The set of attribute types as provided by the Quadri Client
	 * @return An array of strings containing for each index the type associated to the field.
	 * The type string is the Quadri type-representing string.
	 * @throws NvdbClientException on error.
	 */
	protected String[] calculateFieldTypes(AttributeTypeSet attributeTypes) throws NvdbClientException {
		// Two extra slots come first: index 0 is the id, index 1 is the geometry, and attributes
		// start at index 2. For example, 3 attributes give an array of length 5.
		int numAttribs = attributeTypes.size()+2;
		String[] attribTypeNames = new String[numAttribs];

		// The cursor starts at the first attribute and moves forward in step with i, so slot i
		// holds attribute i-2.
		attributeTypes.first();
		for (int i=2; i<numAttribs; i++) {
			attribTypeNames[i] = attributeTypes.getType().name();
			attributeTypes.next();
		}
		// Assign the id and geom field types
		attribTypeNames[0] = ID_T.name();
		attribTypeNames[1] = GEOM_T.name();

		return attribTypeNames;
	}

	/**
	 * @param attributeTypes The set of attribute types as provided by the Quadri Client
	 * @return An array of attribute type bindings according to the order of the field list in the setData method
	 * Note that an ID field and a geometry field are added at the beginning
	 * @throws NvdbClientException on error.
	 */
	protected AttributeTypeBinding[] calculateFieldNames(IQuadriConnection connection, AttributeTypeSet attributeTypes)
			throws NvdbClientException
	{
		// Same layout as calculateFieldTypes: id binding, then geometry binding, then one binding
		// per attribute in cursor order.
		int numAttribs = attributeTypes.size()+2;
		AttributeTypeBinding[] attributes = new AttributeTypeBinding[numAttribs];
		// Attribute names collected here are used to avoid clashes with the generated id and
		// geometry names. The set is presized with load factor 1 so it never rehashes.
		HashSet<String> attribSet = new HashSet<String>(numAttribs, 1f);

		// Assign all other field types
		attributeTypes.first();
		for (int i=2; i<numAttribs; i++) {
			attributes[i] = new AttributeTypeBinding(connection, this, attributeTypes.getID(), attributeTypes.getName(), attributeTypes.getType());
			attribSet.add(attributeTypes.getName());
			attributeTypes.next();
		}

		// Assign the id field type name
		String idField = _IdFieldPreffix+_IdFieldSuffix;
		// A clash grows the id name with the geometry suffix, as the code stands. An attribute
		// called "QUADRIID" turns it into "QUADRIIDGEOM", and so on until the name is unique.
		while (attribSet.contains(idField))
			idField += _geomFieldSuffix;
		attributes[0] = new AttributeTypeBinding(connection, this, idField, ID_T);

		String geomField = _geomFieldPreffix+_geomFieldSuffix;
		// Example: with an attribute called "QUADRIGEOM", the geometry column becomes
		// "QUADRIGEOMGEOM".
		while (attribSet.contains(geomField))
			geomField += _geomFieldSuffix;
		// The geometry binding gets the id -1; the id binding above uses the constructor that
		// takes no id.
		attributes[1] = new AttributeTypeBinding(connection, this, -1, geomField, GEOM_T);

		return attributes;
	}

	/**
	 * Called from getAllFields with entries from getQuadriAttributes
	 */
	@Override
	protected String[] getAllFieldsImpl(IConnection conn, String tableName)
			throws DBException
	{
		// Any failure, including a table that is not found, reaches the caller as a DBException.
		try {
			AttributeTypeBinding[] attributes = getQuadriAttributes(conn, tableName);

			// Names come out in binding order, so index 0 is the id column and index 1 the
			// geometry column. getIdField and getGeomField depend on this.
			String[] fieldNames = new String[attributes.length];

			for (int i=0; i<fieldNames.length; i++)
				fieldNames[i] = attributes[i].getName();

			return fieldNames;
		} catch (Exception ex) {
			throw new DBException(ex);
		}
	}
	
	@Override
	protected String[] getAllFieldTypeNamesImpl(IConnection conn, String tableName)
			throws DBException
	{
		try {
			AttributeTypeBinding[] attributes = getQuadriAttributes(conn, tableName);

			String[] fieldTypeNames = new String[attributes.length];

			// The Quadri type names, as calculateFieldTypes gives them: ID_T, GEOM_T, then the
			// attributes' types.
			for (int i=0; i<fieldTypeNames.length; i++)
				fieldTypeNames[i] = attributes[i].type.name();

			return fieldTypeNames;
		} catch (Exception ex) {
			throw new DBException(ex);
		}
	}
	
	@Override
	protected AttributeTypeBinding[] getQuadriAttributesImpl(IConnection conn, String tableName)
			throws DBException
	{
		// Lazy initialization of _netElementTableName at getQuadriAttributes
		if (_netElementTableName == null) {
			// calculateTableNames is called here only to set _netElementTableName; its returned
			// array is discarded.
			IQuadriConnection connection = (IQuadriConnection)conn;
			Project quadriProject = connection.getProject();
			calculateTableNames(quadriProject);
		}

		// The net-element table has a fixed four-column layout. It gets no clash check, since it
		// has no Quadri attributes whose names could collide.
		if (tableName.equals(_netElementTableName)) {
			String idField = _IdFieldPreffix+_IdFieldSuffix;
			String geomField = _geomFieldPreffix+_geomFieldSuffix;

			AttributeTypeBinding[] attributes = new AttributeTypeBinding[4];
			attributes[0] = new AttributeTypeBinding((IQuadriConnection)conn, this, idField, ID_T);
			attributes[1] = new AttributeTypeBinding((IQuadriConnection)conn, this, geomField, GEOM_T);
			// K1 and K2 line up with the INTEGER and VARCHAR entries that cacheFields sets for
			// this table. The geometry column in between has no SQL type.
			attributes[2] = new AttributeTypeBinding((IQuadriConnection)conn, this, "K1", INT_T);
			attributes[3] = new AttributeTypeBinding((IQuadriConnection)conn, this, "K2", STRING_T);
			return attributes;
		} else {
			try {

				IQuadriConnection connection = (IQuadriConnection)conn;
				Project quadriProject = connection.getProject();
				
				// The pool owns every Quadri object fetched below and is released before both the
				// normal return and the not-found throw.
				ObjectPool pool = new ObjectPool();
				// getTable compares names with case-sensitive String.equals, so the name must
				// match exactly.
				FeatureTypeSet featureTypeSet = getTable(quadriProject, tableName, pool);
				
				// If still null, the requested table was not found
				if (featureTypeSet == null) {
					pool.deleteObject();
					throw new DBException(new NvdbClientException("Table not found: "+tableName));
				}

				// Attribute types are read from the feature type on which getTable left its
				// cursor.
				AttributeTypeSet attributeTypes = featureTypeSet.getAttributeTypes(pool);
				AttributeTypeBinding[] attributes = calculateFieldNames((IQuadriConnection)conn, attributeTypes);

				pool.deleteObject();
				return attributes;
			} catch (Exception ex) {
				throw new DBException(ex);
			}
		}

	}

	@Override
	protected ArrayList<SpatialAttributeTypeBinding> getQuadriSpatialAttributesImpl(IConnection conn, String tableName)
			throws DBException
	{
		// Lazy initialization of _netElementTableName at getQuadriAttributes
		if (_netElementTableName == null) {
			IQuadriConnection connection = (IQuadriConnection)conn;
			Project quadriProject = connection.getProject();
			calculateTableNames(quadriProject);
		}

		// The net-element table has no spatial attributes, so it gets an empty list.
		if (tableName.equals(_netElementTableName)) {
			return new ArrayList<SpatialAttributeTypeBinding>();
		} else {
			try {

				IQuadriConnection connection = (IQuadriConnection)conn;
				Project quadriProject = connection.getProject();
				
				ObjectPool pool = new ObjectPool();
				FeatureTypeSet featureTypeSet = getTable(quadriProject, tableName, pool);
				
				// If still null, the requested table was not found
				if (featureTypeSet == null) {
					pool.deleteObject();
					throw new DBException(new NvdbClientException("Table not found: "+tableName));
				}

				SpatialAttributeTypeSet spatialAttributeTypeSet = featureTypeSet.getSpatialAttributeTypes(pool);
				ArrayList<SpatialAttributeTypeBinding> spatialAttributeTypes = new ArrayList<SpatialAttributeTypeBinding>();

				// Assign all other field types
				spatialAttributeTypeSet.first();
				// Each binding is built while the cursor is on its own spatial attribute type,
				// then the cursor moves on. size() is evaluated again on every pass.
				for (int i=0; i<spatialAttributeTypeSet.size(); i++) {
					spatialAttributeTypes.add(new SpatialAttributeTypeBinding(connection, this, spatialAttributeTypeSet));
					spatialAttributeTypeSet.next();
				}

				pool.deleteObject();
				return spatialAttributeTypes;
			} catch (Exception ex) {
				throw new DBException(ex);
			}
		}

	}

	@Override
	protected Long getQuadriIdByNameImpl(IConnection conn, String tableName)
			throws DBException
	{
		// Lazy initialization of _netElementTableName at getQuadriAttributes
		if (_netElementTableName == null) {
			IQuadriConnection connection = (IQuadriConnection)conn;
			Project quadriProject = connection.getProject();
			calculateTableNames(quadriProject);
		}

		// The net-element table reports -1, the same value _tableID uses for "no feature type".
		if (tableName.equals(_netElementTableName)) {
			//TODO Warning: returns the default table id
			return new Long(-1);
		} else {
			try {

				IQuadriConnection connection = (IQuadriConnection)conn;
				Project quadriProject = connection.getProject();
				
				ObjectPool pool = new ObjectPool();
				FeatureTypeSet featureTypeSet = getTable(quadriProject, tableName, pool);
				
				// If still null, the requested table was not found
				if (featureTypeSet == null) {
					pool.deleteObject();
					throw new DBException(new NvdbClientException("Table not found: "+tableName));
				}

				// The id is read before the pool that owns the type set is released.
				Long id = featureTypeSet.getID();

				pool.deleteObject();
				return id;
			} catch (Exception ex) {
				throw new DBException(ex);
			}
		}
	}

	public IConnection getConnection() {
		return _dbConnection;
	}

	/**
	 * Only the host is used; port, database, user and password are ignored. For example, host
	 * "roads" gives "quadriFileDB:roads".
	 */
	public String getConnectionString(String _host, String _port, String _db, String _user, String _pw) {
		return getConnectionStringBeginning()+":"+_host;
	}

	public String getConnectionStringBeginning() {
		return "quadriFileDB";
	}

	/**
	 * There is no network port, so 0 is returned.
	 */
	public int getDefaultPort() {
		return 0;
	}

	/**
	 * The rectangle and EPSG code are not used: the location query selects everything, so the
	 * iterator covers every element of the table.
	 */
	@Override
	protected IFeatureIterator getFeatureIteratorImpl(Rectangle2D r, String strEPSG)
			throws com.iver.cit.gvsig.fmap.DriverException
	{
		// A null project, or a feature table whose id was never resolved, ends at the "not
		// initialized" exception below.
		if (_project != null) {
			if (_netElementTableSelected) {
				try {
					// This pool is not released here. It is handed to the iterator together with
					// the set it owns.
					ObjectPool pool = new ObjectPool();
					TaskManager taskManager = TaskManager.createInstance(pool);
					LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
					locationQuery.setSelectAll(true);

					NetElementSet netElements = _project.getNetElements(locationQuery, pool);
					return new QuadriNetElementIterator(netElements, pool);
				} catch (NvdbClientException ex) {
					throw new DriverException(ex);
				}

			} else if (_tableID != -1) {
				try {
					ObjectPool pool = new ObjectPool();
					TaskManager taskManager = TaskManager.createInstance(pool);
					FeatureQuery featureQuery = taskManager.makeFeatureQuery(pool);
					LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
					// With select-all off, the feature query is limited to the selected type added
					// below, which is only _tableID.
					featureQuery.setSelectAll(false);
					locationQuery.setSelectAll(true);

					SelectedFeatureTypeSet selectedTypeSet = featureQuery.getSelectedFeatureTypes(pool);
					selectedTypeSet.create();
					selectedTypeSet.setFeatureTypeId(_tableID);

					FeatureSet featureSet = _project.getFeatures(featureQuery, locationQuery, pool);
					
					// The iterator builds each geometry from the selected spatial attribute and
					// places attribute values using _fieldNamesToFmapIDs.
					return new QuadriFeatureIterator(featureSet, pool, featureType.getSelectedSpatialAttribute(),
							this, _fieldNamesToFmapIDs);
				} catch (Exception ex) {
					// Only the message of the cause is kept in the DriverException.
					throw new DriverException(ex.getLocalizedMessage());
				}

			}
		}

		throw new DriverException(this.getClass().getName()+" driver has not been initialized.");
	}

	/**
	 * The list of needed fields is ignored; every field is served.
	 */
	public IFeatureIterator getFeatureIterator(Rectangle2D r, String strEPSG, String[] alphaNumericFieldsNeeded) throws com.iver.cit.gvsig.fmap.DriverException {
		return getFeatureIterator(r, strEPSG);
	}

	public String[] getFields() {
		return _layerDefinition.getFieldNames();
	}
	
	@Override
	protected Rectangle2D getFullExtentImpl() throws IOException
	{
		// Once computed, the extent is reused on later calls.
		if (_fullExtent != null)
			return _fullExtent;

		try {
			PointValue maxValue = new PointValue();
			PointValue minValue = new PointValue();
			// The project fills the maximum corner first and the minimum corner second.
			_project.getSpatialBounds(maxValue, minValue);

			// The rectangle is anchored at the minimum corner. For example, min (10,20) and max
			// (50,80) give x=10, y=20, width=40, height=60.
			double x = minValue.getX(), y = minValue.getY(),
					width = (maxValue.getX()-minValue.getX()),
					heigth = (maxValue.getY() - minValue.getY());

			// fullDBExtent contains the maximun extent. This may be too high.
			// This extent has to be 'shrinked' to contain only layer extent.
			Rectangle2D.Double fullDBExtent = new Rectangle2D.Double(x, y, width, heigth);
			Rectangle2D.Double layerExtent = null;

			// Iterating over all features to calculate the extent
			IFeatureIterator iterator = getFeatureIterator(fullDBExtent, "");

			if(iterator.hasNext()){
				IFeature feature = iterator.next();
				Rectangle2D featureExtent = feature.getGeometry().getBounds2D();
				// Advance to the next feature that has a non-null extent
				while((featureExtent == null) && iterator.hasNext()){
					feature = iterator.next();
					featureExtent = feature.getGeometry().getBounds2D();
				}

				// If there is at least one feature with non-null extent
				if(featureExtent != null){
					// Create a new shape to hold the shrinked full extent
					layerExtent = new Rectangle2D.Double(featureExtent.getX(), featureExtent.getY(),
							featureExtent.getWidth(), featureExtent.getHeight());
					// Iterate over the rest of the fetures if any
					while (iterator.hasNext()){
						// Extend the fullExtent to add this feature's extent
						feature = iterator.next();
						featureExtent = feature.getGeometry().getBounds2D();
						if(featureExtent != null)
							layerExtent.add(featureExtent);
					}
				}

				// layerExtent is still null only when every feature had null bounds; that case
				// falls through to the empty extent.
				if(layerExtent != null){
					_fullExtent = layerExtent;
					return _fullExtent;
				}
			}
			// If there are no features, the full extent is (0,0,0,0)
			_fullExtent = new Rectangle2D.Double(0, 0, 0, 0);

			return _fullExtent;
		} catch (DriverException ex) {
			// The DriverException becomes an IOException that keeps the original message and stack
			// trace.
			IOException io = new IOException(ex.getMessage());
			io.setStackTrace(ex.getStackTrace());
			throw io;
		}
	}
	
	/**
	 * The name is returned unchanged.
	 */
	public String getGeometryField(String fieldName) {
		return fieldName;
	}

	public String[] getGeometryFieldsCandidates(IConnection conn,
			String tableName) throws DBException {

		String [] geomField = new String [1];
		// The geometry column is always at position 1 of the field list, so there is exactly one
		// candidate.
		geomField[0] = this.getGeomField(conn, tableName);


		return geomField;
	}

	public String[] getIdFieldsCandidates(IConnection conn, String tableName) throws DBException {

		String [] idField = new String [1];
		// The id column is always at position 0, so there is exactly one candidate.
		idField[0] = this.getIdField(conn, tableName);

		return idField;
	}

	public DBLayerDefinition getLyrDef() {
		return _layerDefinition;
	}

	/**
	 * Returns the fid in the DriverLayer.
	 * Called from FMap.
	 */
	public int getRowIndexByFID(IFeature FID) {
		// The feature id string is parsed as a Quadri id. A non-numeric string makes Long.valueOf
		// throw NumberFormatException.
		String strID = FID.getID();
		Long id = Long.valueOf(strID);
		// The lookup uses the map filled by createFMapIDs. An id missing from it is logged and
		// reported as -1.
		Long rowIndex = _quadriToFmapIDs.get(id);
		if (rowIndex == null) {
			_dbConnection.getDriverEnvironment().getLogger().error("Feature ID not found");
			return -1;
		}
		return rowIndex.intValue();
	}

	public int getShapeType() {

		// Line
		if (_netElementTableSelected)
			return FShape.LINE;

		try {
			// setFeatureType must have been called first. A missing selected spatial attribute, or
			// a DBException, gives MULTI.
			SpatialAttributeTypeBinding spatialAttributeType = featureType.getSelectedSpatialAttribute();
			if (spatialAttributeType == null)
				return FShape.MULTI;

			SpatialType type = spatialAttributeType.getType();
			
			// Returns the shape type id as defined by FMap (1 point, 2 line, 4 polygon, 16 otherwise)
			if (type == SpatialType.POINT2D_T || type == SpatialType.POINT3D_T) {
				return FShape.POINT;
			} else if (type == SpatialType.CURVE2D_T || type == SpatialType.CURVE3D_T) {
				return FShape.LINE;
			} else if (type == SpatialType.SURFACE2D_T || type == SpatialType.SURFACE3D_T) {
				return FShape.POLYGON;
			} else {
				return FShape.MULTI;
			}
		} catch (DBException e) {
			return FShape.MULTI;
		}


	}

	public String getTableName() {
		return tableName;
	}

	@Override
	protected String[] getTableNamesImpl(IConnection conn, String dbName)
			throws DBException
	{
		// The database name argument is not used. The call also sets _netElementTableName as a
		// side effect.
		try {
			IQuadriConnection connection = (IQuadriConnection)conn;
			Project quadriProject = connection.getProject();
			
			return calculateTableNames(quadriProject);
		} catch (Exception ex) {
			throw new DBException(ex);
		}
	}

	/**
	 * Returns the table names that this connection provides, the netElement table first.
	 * Needed by FMap.
	 * Sets _netElementTableName to the netElement table name.
	 * Note that the netElement table is named with the <code>_NETELEMENT_TABLE_SUFFIX</code> string, prefixed
	 * with <code>_NETELEMENT_TABLE_PREFFX</code> as many times as needed if the quadri file already has a table
	 * with the same name.
	 * @throws DBException
	 */
	protected String[] calculateTableNames(Project quadriProject) throws DBException {

		// The table list comes from the project's feature types. The net-element name always
		// occupies slot 0, and the remaining names follow in collator order.
		try {
			ObjectPool pool = new ObjectPool();
			FeatureTypeSet typeSet = quadriProject.getFeatureTypes(pool);
			int numTables = typeSet.size();
			String[] tableNames = new String[numTables+1];

			Collator collator = Collator.getInstance();
			// At PRIMARY strength, case and accent differences are ignored. "Roads" and "roads"
			// therefore count as one entry in the set, and only one of them is listed.
			collator.setStrength(Collator.PRIMARY);
			TreeSet<String> tableSet = new TreeSet<String>(collator);

			typeSet.first();
			for (int i=0; i<numTables; i++) {
				tableSet.add(typeSet.getName());
				typeSet.next();
			}

			// Check for netElement table name clashes
			pool.deleteObject();
			String netElements = _NETELEMENT_TABLE_SUFFIX;
			// The clash check uses the same collator, so a table named "NetElements" also clashes.
			// "NETELEMENTS" becomes "QUADRINETELEMENTS", then "QUADRIQUADRINETELEMENTS", and so
			// on.
			while (tableSet.contains(netElements)) {
				netElements = _NETELEMENT_TABLE_PREFFX+netElements;
			}

			Iterator<String> iterator = tableSet.iterator();
			// Filling starts at 1 because slot 0 is kept for the net-element name. If the collator
			// merged two names, the trailing slots of the array stay null.
			int i=1;
			while (iterator.hasNext()) {
				tableNames[i++] = iterator.next();
			}

			tableNames[0] = netElements;
			_netElementTableName = netElements;

			return tableNames;
		} catch (Exception ex) {
			throw new DBException(ex);
		}
	}

	public String getWhereClause() {
		// We always return null. This way when browsing the table we can get
		// all the features.
		return null;
	}

	public Rectangle2D getWorkingArea() {
		return _workingArea;
	}

	/**
	 * Everything is read on demand, so there is nothing to load.
	 */
	public void load() throws DriverException {
		// Nothing to do
	}


	/**
	 * The connection is already open when setDataImpl receives it, so opening does nothing.
	 */
	public void open() throws com.iver.cit.gvsig.fmap.DriverException {
		// nothing to do
	}

	public void remove() {
	}

	/**
	 * Sets the layer connection and definition and sets the table name to the one being processed.
	 * It also calculates _netElementTableName
	 * (according to <code>_NETELEMENT_TABLE_SUFFIX</code>).
	 */
	@Override
	protected void setDataImpl(IConnection conn, DBLayerDefinition lyrDef)
			throws DBException
	{
		try {
			// A connection of another kind is reported as a DBException instead of a
			// ClassCastException.
			_dbConnection = (IQuadriConnection)conn;
		} catch (ClassCastException ex) {
			throw new DBException(ex);
		}

		_layerDefinition = lyrDef;

		try {
			_project = _dbConnection.getProject();
			tableName = _layerDefinition.getTableName();

			// Check if a netElement table is being processed
			calculateTableNames(_project);
			// Exact String.equals comparison decides which kind of table this layer reads.
			if (tableName.equals(_netElementTableName)) {
				_netElementTableSelected = true;
			} else {
				ObjectPool pool = new ObjectPool();
				FeatureTypeSet featureTypeSet = getTable(_project, tableName, pool);

				// If still null, the requested table was not found
				if (featureTypeSet == null) {
					pool.deleteObject();
					throw new DBException(new NvdbClientException("Table not found: "+tableName));
				}

				// The feature type id of the table is kept for every later feature query.
				_tableID = featureTypeSet.getID();
				pool.deleteObject();
			}
			// The order matters: both calls rely on _tableID or the net-element flag set above,
			// and cacheFields also reads _layerDefinition.
			cacheFields();
			createFMapIDs();
		} catch (Exception ex) {
			// Any failure, including a table that is not found, is rethrown as a DBException.
			throw new DBException(ex);
		}

	}

	/**
	 * Creates the <code>_visibleFieldsSQLTypes</code> table and the field name translation tables and
	 * initializes them to the corresponding values of the visible fields.
	 * @throws NvdbClientException From Quadri API invocations.
	 */
	protected void cacheFields() throws NvdbClientException {
		if (_netElementTableSelected) {
			// For netElements, finish creating the visible fields
			_visibleFieldsSQLTypes = new int[3];
			_visibleFieldsSQLTypes[0] = java.sql.Types.BIGINT;
			_visibleFieldsSQLTypes[1] = java.sql.Types.INTEGER;
			_visibleFieldsSQLTypes[2] = java.sql.Types.VARCHAR;
		} else {
			// Precondition _tableID != -1;
			ObjectPool pool = new ObjectPool();
			FeatureTypeSet typeSet = _project.getFeatureTypes(pool);
			// Positions the type cursor on this layer's feature type before its attributes are
			// read.
			typeSet.gotoID(_tableID);
			AttributeTypeSet attribTypes = typeSet.getAttributeTypes(pool);

			if (attribTypes.first()) {
				do {
					attribTypes.getType().name();

					// The name-to-id map holds every attribute, visible or not. When two
					// attributes share a name, the later one replaces the earlier.
					_fieldNamesToQuadriIDs.put(attribTypes.getName(), attribTypes.getID());

				} while (attribTypes.next());
			}

			// Types of the visible fields; the first one is the id field
			String[] visibleFields = _layerDefinition.getFieldNames();
			// One SQL type per visible field. The first visible field is taken to be the id
			// column.
			_visibleFieldsSQLTypes = new int[visibleFields.length];
			_visibleFieldsSQLTypes[0] = java.sql.Types.BIGINT;

			// Each visible name after the first must be an attribute of the feature type, because
			// its looked-up id is unboxed to long.
			for (int i=1; i<visibleFields.length; i++) {
				long attribID = _fieldNamesToQuadriIDs.get(visibleFields[i]);
				// The FMap id of an attribute is its position among the visible fields, so id 0
				// stays reserved for the id column and hidden attributes get none.
				_fieldNamesToFmapIDs.put(visibleFields[i], new Integer(i));
				// Move the attribute type set to the wanted ID.
				attribTypes.gotoID(attribID);
				// The type is read from the attribute the cursor was just moved to. For example,
				// WSTRING_T maps to VARCHAR and SHORTDATE_T to DATE.
				AttributeValueType type = attribTypes.getType();
				if (type == INT_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.INTEGER;
				} else if (type == BOOL_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.BOOLEAN;
				} else if (type == BLOB_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.BLOB;
				} else if (type == CHAR_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.CHAR;
				} else if (type == DATE_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.DATE;
				} else if (type == DOUBLE_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.DOUBLE;
				} else if (type == ENUM_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.VARCHAR;
				} else if (type == LIST_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.ARRAY;
				} else if (type == STRING_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.VARCHAR;
				} else if (type == WSTRING_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.VARCHAR;
				} else if (type == SHORTDATE_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.DATE;
				} else if (type == ASSOCIATIONS_ROLE_T) {
					_visibleFieldsSQLTypes[i] = java.sql.Types.STRUCT;
				} else {
					// NOTE: If a field whose type has not been covered appears, it will be included
					// as OTHER. The handling of that type should be added at this point.
					_visibleFieldsSQLTypes[i] = java.sql.Types.OTHER;
				}
			}
			// Released only after the loop, since attribTypes belongs to this pool.
			pool.deleteObject();
		}
	}

	public void setWorkingArea(Rectangle2D _wa) {
		_workingArea = _wa;
	}

	public DriverAttributes getDriverAttributes() {
		// Created on the first call and shared by later calls.
		if (attributes == null) {
			attributes = new DriverAttributes();
			attributes.setLoadedInMemory(true);
		}
		return attributes;
	}

	@Override
	protected IGeometry getShapeImpl(final int index)
			throws IOException
	{
		try {
			// index is the FMap row. An index outside the list makes ArrayList.get throw, and the
			// catch below turns that into an IOException.
			final Long quadriID = _fmapToQuadriIDs.get(index);
			if (quadriID == null)
				throw new IOException("Requested geometry doesn't exist");

			// This pool owns the query and result objects for the lookup and is released on each
			// return and on the explicit throws.
			ObjectPool pool = new ObjectPool();
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			// With a null project the method skips to the "not initialized" exception at the end.
			if (_project != null) {
				if (_netElementTableSelected) {
					NetElementSet netElements = _project.getNetElements(locationQuery, pool);
					// When gotoID fails, control reaches the "doesn't exist" exception below.
					if (netElements.gotoID(quadriID)) {
						IGeometry geom = QuadriNetElementsUtils.getNetElementGeom(netElements);
						pool.deleteObject();
						return geom;
					}
				} else {
					if (_tableID == -1) {
						pool.deleteObject();
						throw new IOException(this.getClass().getName()+" driver has not been initialized.");
					}
					
					// getFeatureById throws when the id is absent, so the check on the next line
					// only repeats its test.
					FeatureSet featureSet = getFeatureById(pool, taskManager, locationQuery, quadriID);
					
					if (featureSet.first() && quadriID == featureSet.getID()) {
						IGeometry geom = QuadriGeometryUtils.getGeometry(featureSet, quadriID, featureType.getSelectedSpatialAttribute());
						pool.deleteObject();
						return geom;
					}
				}
				pool.deleteObject();
				throw new IOException("Requested geometry doesn't exist");
			}
		} catch (Exception ex) {
			// Every failure, including the IOExceptions thrown above, is rewrapped with its
			// message and stack trace kept.
			IOException ioExc = new IOException(ex.getMessage());
			ioExc.setStackTrace(ex.getStackTrace());
			throw ioExc;
		}
		throw new IOException(this.getClass().getName()+" driver has not been initialized.");
	}

	/**
	 * Queries only the layer's feature type, filtered to one Quadri id. The set is returned
	 * positioned on that feature, and its objects belong to the caller's pool.
	 */
	private FeatureSet getFeatureById(ObjectPool objectPool, TaskManager taskManager, LocationQuery locationQuery, Long quadriID) throws IOException{
		try {
			FeatureQuery featureQuery = taskManager.makeFeatureQuery(objectPool);
			featureQuery.setSelectAll(false);
			
			SelectedFeatureTypeSet selectedTypes = featureQuery.getSelectedFeatureTypes(objectPool);
			selectedTypes.create();
			selectedTypes.setFeatureTypeId(_tableID);
			
			// The id filter hangs off the selected type, so only that one feature of _tableID is
			// fetched.
			FeatureFilterByIdSet filter = selectedTypes.getFeatureFilterByIds(objectPool);
			filter.create();
			filter.setFeatureId(quadriID);

			FeatureSet featureSet = _project.getFeatures(featureQuery, locationQuery, objectPool);
			// The set is returned only when its first record carries the requested id.
			if(featureSet.first() && quadriID == featureSet.getID())
				return featureSet;
		} catch (Exception ex) {
			IOException ioExc = new IOException(ex.getMessage());
			ioExc.setStackTrace(ex.getStackTrace());
			throw ioExc;
		}
		// Reached when the filtered set has no record with the requested id.
		throw new IOException(this.getClass().getName()+" driver has not been initialized.");
	}
	
	
	/**
	 * The set is returned wherever gotoID left its cursor, because the result of gotoID is not
	 * checked.
	 */
	private NetElementSet getNetElementById(ObjectPool objectPool, LocationQuery locationQuery, Long quadriID) throws IOException{
		try {

			NetElementSet netElements = _project.getNetElements(locationQuery, objectPool);
			netElements.gotoID(quadriID);
			return netElements;
		} catch (Exception ex) {
			IOException ioExc = new IOException(ex.getMessage());
			ioExc.setStackTrace(ex.getStackTrace());
			throw ioExc;
		}
	}

	/**
	 * Selects every feature of featureType's id. The edit path uses this set for added rows.
	 */
	private FeatureSet getFeatures(ObjectPool pool, TaskManager taskManager, LocationQuery locationQuery) throws IOException {
		try {
			FeatureQuery featureQuery = taskManager.makeFeatureQuery(pool);
			featureQuery.setSelectAll(false);
			SelectedFeatureTypeSet selectedTypeSet = featureQuery.getSelectedFeatureTypes(pool);
			selectedTypeSet.create();
			// This uses the id from the feature type binding, not _tableID.
			selectedTypeSet.setFeatureTypeId(featureType.getId());
			selectedTypeSet.setSelectAll(true);
		
			return _project.getFeatures(featureQuery, locationQuery, pool);
		} catch (Exception ex) {
			IOException ioExc = new IOException(ex.getMessage());
			ioExc.setStackTrace(ex.getStackTrace());
			throw ioExc;
		}
	}
	
	@Override
	protected int getShapeCountImpl() throws IOException {

		try {
			// Before createFMapIDs has run, the list is null, and the resulting
			// NullPointerException becomes the "not initialized" IOException.
			return _fmapToQuadriIDs.size();
		} catch (NullPointerException exc) {
			throw new IOException(this.getClass().getName()+" driver has not been initialized.");
		}
	}

	public boolean isWritable() {
		// Edits are accepted through writeEditedRowImpl.
		return true;
	}

	public void reload() throws IOException {
	}

	public String getName() {
		return _DRIVERNAME;
	}

	public static String getDriverName() {
		return _DRIVERNAME;
	}

	public XMLEntity getXMLEntity() {
		// No settings are persisted, so null is returned and setXMLEntity ignores its argument.
		return null;
	}

	public void setXMLEntity(XMLEntity xml) throws XMLException {

	}

	protected String getIdField(IConnection conn, String tableName)
			throws DBException
	{
		try {
			IQuadriConnection connection = (IQuadriConnection)conn;
			// Position 0 of the field list is the generated id column.
			return getAllFields(connection, tableName)[0];
		} catch (ClassCastException ex) {
			throw new DBException(ex);
		}
	}

	protected String getGeomField(IConnection conn, String tableName)
			throws DBException
	{
		try {
			IQuadriConnection connection = (IQuadriConnection)conn;
			// Position 1 of the field list is the generated geometry column.
			return getAllFields(connection, tableName)[1];
		} catch (ClassCastException ex) {
			throw new DBException(ex);
		}
	}

	/**
	 * Scans the project's feature types linearly for an exact, case-sensitive name match. It
	 * returns the set with its cursor on the match, owned by pool, or null when nothing matches or
	 * the set is empty.
	 */
	protected FeatureTypeSet getTable(Project quadriProject, String tableName, ObjectPool pool) {
		FeatureTypeSet typeSet = quadriProject.getFeatureTypes(pool);
		if (typeSet.first()) {
			do {
				if (typeSet.getName().equals(tableName)) {
					return typeSet;
				}
			} while (typeSet.next());
		}

		return null;
	}

	public int[] getPrimaryKeys() throws com.hardcode.gdbms.engine.data.driver.DriverException {
		// The driver declares no primary key columns.
		return null;
	}

	public void write(DataWare dataWare) throws com.hardcode.gdbms.engine.data.driver.DriverException {
	}

	public void setDataSourceFactory(DataSourceFactory dsf) {
	}

	public int getFieldCount() throws com.hardcode.gdbms.engine.data.driver.DriverException {
		// Counts the visible fields of the layer definition.
		return getFields().length;
	}

	/**
	 * fieldId indexes the visible names directly.
	 */
	public String getFieldName(int fieldId) throws com.hardcode.gdbms.engine.data.driver.DriverException {
		return getFields()[fieldId];
	}

	public int getFieldType(int fieldIndex) throws com.hardcode.gdbms.engine.data.driver.DriverException {
		try {
			// An index outside the table gives "Invalid Field index". A call before setDataImpl
			// hits the null table, and that NullPointerException is wrapped instead.
			if (fieldIndex>=0 && fieldIndex<_visibleFieldsSQLTypes.length)
				return _visibleFieldsSQLTypes[fieldIndex];
		} catch (Exception ex) {
			throw new com.hardcode.gdbms.engine.data.driver.DriverException(ex);
		}

		throw new com.hardcode.gdbms.engine.data.driver.DriverException("Invalid Field index");
	}

	@Override
	protected Value getFieldValueImpl(long rowIndex, int fieldId)
			throws com.hardcode.gdbms.engine.data.driver.DriverException
	{
		// First check the quadri-fmap id correspondence
		Long quadriFeatureID = _fmapToQuadriIDs.get((int)rowIndex);
		if (quadriFeatureID==null)
			throw new com.hardcode.gdbms.engine.data.driver.DriverException("Feature not found:"+rowIndex);

		// The id column comes straight from the id table, without a database read.
		if (fieldId == 0) {
			return ValueFactory.createValue((long)quadriFeatureID);
		}

		// If the current row is still ok, continue
		if (quadriFeatureID == _cachedRowIndex) {
			try {
				// If fieldId lies outside the cached row, the error is logged and the row is
				// fetched again below.
				return _cachedRow[fieldId];
			} catch(IndexOutOfBoundsException ex) {
				_dbConnection.getDriverEnvironment().getLogger().error(ex);
			}	catch(ClassCastException ex) {
				_dbConnection.getDriverEnvironment().getLogger().error(ex);
			}
		}

		try {
			// The feature set is built once and reused across rows. It is rebuilt only after
			// saveDataImpl sets it back to null.
			if (_cachedFeatureSet == null) {
				_cachedObjectPool = new ObjectPool();
				TaskManager taskManager = TaskManager.createInstance(_cachedObjectPool);
				FeatureQuery featureQuery = taskManager.makeFeatureQuery(_cachedObjectPool);
				LocationQuery locationQuery = taskManager.makeLocationQuery(_cachedObjectPool);
				featureQuery.setSelectAll(false);
				locationQuery.setSelectAll(true);
				SelectedFeatureTypeSet selectedTypeSet = featureQuery.getSelectedFeatureTypes(_cachedObjectPool);
				selectedTypeSet.create();
				selectedTypeSet.setFeatureTypeId(_tableID);
				selectedTypeSet.setSelectAll(true);

				_cachedFeatureSet = _project.getFeatures(featureQuery, locationQuery, _cachedObjectPool);
			}
			
			// A Quadri id that is missing from the set yields a null value.
			if (!_cachedFeatureSet.gotoID(quadriFeatureID))
				return null;

			ObjectPool pool = new ObjectPool();
			AttributeSet attributes = _cachedFeatureSet.getAttributes(pool);
			// The row has one slot per visible field, so attributes that are not visible have no
			// slot.
			_cachedRow = new Value[getFields().length];
			_cachedRowIndex = quadriFeatureID;

			// Clear previous contents
			for (int i=0; i<_cachedRow.length; i++) {
				_cachedRow[i] = null;
			}
			
			// Each attribute is stored at its FMap id. Attributes without an entry in
			// _fieldNamesToFmapIDs are skipped.
			if (attributes.first()) {
				do {
					String attribName = attributes.getType(pool).getName();
					Integer integerId = _fieldNamesToFmapIDs.get(attribName);
					if (integerId != null)	{
						_cachedRow[integerId] = QuadriGeometryUtils.getAttributeValue(attributes, this);
					}
				} while (attributes.next());
			}
			// The values are copies, so the row's pool is released here.
			pool.deleteObject();
			// TODO We have to add the geometry attribute if we have to put in the cache the geometries.
			
			return _cachedRow[fieldId];
		} catch (NvdbClientException ex) {
			// Client errors are logged and produce a null value instead of an exception.
			_dbConnection.getDriverEnvironment().getLogger().error("Error while getting field value.", ex);
			return null;
		}

	}

	public int getFieldWidth(int fieldIndex) throws com.hardcode.gdbms.engine.data.driver.DriverException {
		int type = getFieldType(fieldIndex);
		// Character types get width 1000 and every other type gets 20. For example, ENUM_T maps to
		// VARCHAR and so gets 1000.
		if(type == java.sql.Types.VARCHAR || type == java.sql.Types.CHAR)
			return 1000;
		else
			return 20;
	}

	public long getRowCount() throws com.hardcode.gdbms.engine.data.driver.DriverException {
		try {
			// Rows and shapes are counted the same way: the number of mapped Quadri ids.
			return getShapeCount();
		} catch (IOException ex) {
			throw new com.hardcode.gdbms.engine.data.driver.DriverException(ex);
		}
	}

	/**
	 * Creates the bijective functions between Quadri IDs and FMapIDs for the features of the
	 * selected table (or for the netElements if the netElement table is selected):
	 * the hash from Quadri id to fmap id and the ArrayList from fmap id to Quadri id.
	 * @throws NvdbClientException
	 */
	protected void createFMapIDs() throws NvdbClientException {
		// A single pool holds the query and the result set and is released once both tables are
		// built.
		ObjectPool pool = new ObjectPool();
		TaskManager taskManager = TaskManager.createInstance(pool);
		LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
		locationQuery.setSelectAll(true);

		if (!_netElementTableSelected) {
			FeatureQuery featureQuery = taskManager.makeFeatureQuery(pool);
			featureQuery.setSelectAll(false);
			SelectedFeatureTypeSet selectedTypes = featureQuery.getSelectedFeatureTypes(pool);
			selectedTypes.create();
			selectedTypes.setFeatureTypeId(_tableID);
			// No id filter is applied, so every feature of the layer's type is enumerated.
			FeatureSet featureSet = _project.getFeatures(featureQuery, locationQuery, pool);

			// Creating the conversions between Quadri id and fmap id.
			_quadriToFmapIDs = new HashMap<Long, Long>();
			_fmapToQuadriIDs = new ArrayList<Long>();

			if(featureSet.first()){
				do{
					// The FMap id is the position in iteration order. For example, Quadri ids 70,
					// 12 and 45 become FMap rows 0, 1 and 2, and the map holds {70→0, 12→1, 45→2}.
					_fmapToQuadriIDs.add(featureSet.getID());
					_quadriToFmapIDs.put(featureSet.getID(), new Long(_fmapToQuadriIDs.size()-1));
				} while(featureSet.next());
			}
		} else {
			NetElementSet netElements = _project.getNetElements(locationQuery, pool);
			
			// Creating the conversions between Quadri id and fmap id.
			_quadriToFmapIDs = new HashMap<Long, Long>(netElements.size(), 1f);
			_fmapToQuadriIDs = new ArrayList<Long>(netElements.size());
			
			if(netElements.first()){
				do{
					_fmapToQuadriIDs.add(netElements.getID());
					_quadriToFmapIDs.put(netElements.getID(), new Long(_fmapToQuadriIDs.size()-1));
				} while(netElements.next());
			}
		}
		pool.deleteObject();
	}

	public void setFeatureType(FeatureTypeBinding featureType) throws DBException {
		// Must be set before the geometry, shape-type and feature-edit paths run.
		this.featureType = featureType;
	}

	@Override
	protected ArrayList<LocationalAttributeBinding> getQuadriLocationalAttributesImpl(IConnection conn,
			Long featureId) throws DBException
	{
		try {
			final Long quadriID = featureId;
			// A null id is reported through the DBException wrapper below.
			if (quadriID == null)
				throw new IOException("Requested geometry doesn't exist");

			ObjectPool pool = new ObjectPool();
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			if (_project != null) {
				// Only feature tables are handled; with the net-element table selected, _tableID
				// is -1 and this path throws.
				if (_tableID == -1) {
					pool.deleteObject();
					throw new IOException(this.getClass().getName()+" driver has not been initialized.");
				}
				
				FeatureQuery featureQuery = taskManager.makeFeatureQuery(pool);
				featureQuery.setSelectAll(false);
				
				SelectedFeatureTypeSet selectedTypes = featureQuery.getSelectedFeatureTypes(pool);
				selectedTypes.create();
				selectedTypes.setFeatureTypeId(_tableID);
				
				FeatureFilterByIdSet filter = selectedTypes.getFeatureFilterByIds(pool);
				filter.create();
				filter.setFeatureId(quadriID);

				FeatureSet featureSet = _project.getFeatures(featureQuery, locationQuery, pool);
			
				ArrayList<LocationalAttributeBinding> array = new ArrayList<LocationalAttributeBinding>();
				
				// A feature that is not found yields an empty list.
				if(featureSet.first() && quadriID == featureSet.getID()){
					LocationalAttributeSet locationalAttributes = featureSet.getLocationalAttributes(pool);
					boolean moreLocational = locationalAttributes.first();
					while (moreLocational) {
						// The factory builds each binding from the locational attribute under the
						// cursor, and the loop advances until next() returns false.
						array.add(LocationalAttributeFactory.createAttribute((IQuadriConnection)conn,this,locationalAttributes));
						moreLocational = locationalAttributes.next();
					}
					pool.deleteObject();
					return array;
				}
				pool.deleteObject();
				return array;
			}
		} catch (Exception ex) {

			throw new DBException(ex);
		}

		throw new DBException(new Exception("Impossible to load LocationalAttributes"));
	}

	public IWriter getWriter() {
		// Created the first time it is requested and reused afterwards.
		if (writer == null)
		writer = new QuadriFileWriter(this);
		return writer;
	}

	@Override
	protected void writeEditedRowImpl(IRowEdited row) throws EditionException {
		ObjectPool objectPool = new ObjectPool();
		// Edits are routed by the table chosen in setDataImpl, and the pool is released after the
		// edit, failed or not.
		try {
			if (_netElementTableSelected)
				writeEditedNetElement(row, objectPool);
			else
				writeEditedFeature(row, objectPool);
		} finally {
			objectPool.deleteObject();
		}
	}

	private void writeEditedNetElement(IRowEdited row, ObjectPool objectPool)
			throws EditionException
	{
		IFeature feature = null;
		NetElementSet netElements = null;
		NetElementTypeSet netElementTypes = null;

		// Status 1: modified, 2: deleted, 3: added
		if (row.getStatus() != IRowEdited.STATUS_DELETED)
			feature = (IFeature)row.getLinkedRow();

		try{
			TaskManager taskManager = TaskManager.createInstance(objectPool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(objectPool);
			locationQuery.setSelectAll(true);
			
			// Modified and deleted rows map their FMap index to a Quadri id. Added rows work on
			// the whole net-element set.
			if (row.getStatus() != IRowEdited.STATUS_ADDED) {
				Long quadriId = _fmapToQuadriIDs.get(row.getIndex());
				netElements = getNetElementById(objectPool, locationQuery, quadriId);
			} else {
				netElements = _project.getNetElements(locationQuery, objectPool);
			}
			
			// Element types are fetched for the edit helpers, which receive them next to the
			// element set.
			netElementTypes = _project.getNetElementTypes(objectPool);

			switch(row.getStatus()){
				case IRowEdited.STATUS_MODIFIED:
					QuadriNetElementEdition.updateNetElement(netElements, netElementTypes, feature, _fieldNamesToFmapIDs);
					break;
				case IRowEdited.STATUS_DELETED:
					QuadriNetElementEdition.deleteNetElement(netElements);
					break;
			}
		}catch(Exception e){
			// Any failure reaches the caller as an EditionException. writeEditedRowImpl still
			// releases the pool.
			throw new EditionException(e);
		}
	}

	private void writeEditedFeature(IRowEdited row, ObjectPool objectPool) throws EditionException {
		IFeature feature = null;
		FeatureSet features = null;
		FeatureTypeSet featureTypes = null;

		// Status 1: modified, 2: deleted, 3: added
		if (row.getStatus() != IRowEdited.STATUS_DELETED)
			feature = (IFeature)row.getLinkedRow();

		try{
			TaskManager taskManager = TaskManager.createInstance(objectPool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(objectPool);
			locationQuery.setSelectAll(true);
			
			// Modified and deleted rows load their single feature. getFeatureById throws when that
			// id no longer exists.
			if (row.getStatus() != IRowEdited.STATUS_ADDED) {
				Long quadriId = _fmapToQuadriIDs.get(row.getIndex());
				features = getFeatureById(objectPool, taskManager, locationQuery, quadriId);
			} else {
				// Added rows receive the whole feature set of the type, in which createFeature
				// works.
				features = getFeatures(objectPool, taskManager, locationQuery);
			}
			
			featureTypes = _project.getFeatureTypes(objectPool);
			// Positions the type set on the layer's feature type, which the update and create
			// helpers receive.
			featureTypes.gotoID(featureType.getId());

			SpatialAttributeTypeBinding spatialAttributeTypeBinding = featureType.getSelectedSpatialAttribute();

			// Depending on the status a different edition operation is executed.
			switch(row.getStatus()){
				case IRowEdited.STATUS_MODIFIED:
					QuadriFeatureEdition.updateFeature(features, featureTypes, feature, spatialAttributeTypeBinding, _fieldNamesToFmapIDs);
					break;
				case IRowEdited.STATUS_DELETED:
					QuadriFeatureEdition.deleteFeature(features);
					break;
				case IRowEdited.STATUS_ADDED:
					// Creation is given the full binding so the helper can work with its attribute
					// and spatial definitions.
					QuadriFeatureEdition.createFeature(features, featureTypes, feature, featureType, _fieldNamesToFmapIDs);
			}
		}catch(Exception e){
			throw new EditionException(e);
		}
	}

	@Override
	protected void saveDataImpl() throws EditionException, DBException {
		// The project is saved before the caches are rebuilt, so the rebuild reads the saved
		// state.
		_project.save();
		// Reinitialize the cache in order to be able to continue working with the editing
		try {
			// Field tables and id tables are rebuilt from the project, so FMap rows are renumbered
			// in the new iteration order.
			clearCache();
			cacheFields();
			createFMapIDs();
			// Clearing these forces getFieldValueImpl to rebuild its feature set and row cache on
			// the next read.
			_cachedFeatureSet = null;
			_cachedNetElementIterator = null;
			_cachedObjectPool = null;
			_cachedRow = null;
			_cachedRowIndex = -1;
		} catch (NvdbClientException e) {
			throw new DBException(e);
		}
	}

	@Override
	protected void saveLocationalAttributesImpl() throws EditionException, DBException {
		// Only saves; the field and id caches are left as they are.
		_project.save();

	}

	public boolean isNetElementsSelected() {
		return _netElementTableSelected;
	}
	
	@Override
	protected LocationalAttributeBinding createLocationalAttributeLineImpl(
			IConnection conn, Long featureId, Long netElementId, Double start,
			Double end) throws DBException {
		
		// Stays null when the feature or the net element does not match, and is returned as null
		// in that case.
		LocationalAttributeBinding locationalAttributeBinding = null;
		
		try {
			if (featureId == null)
				throw new IOException("Requested feature doesn't exist");
			if (netElementId == null)
				throw new IOException("Requested netElement doesn't exist");
			
			ObjectPool pool = new ObjectPool();
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			if (_project != null) {
				if (_tableID == -1) {
					pool.deleteObject();
					throw new IOException(this.getClass().getName()+" driver has not been initialized.");
				}
				
				// getFeatureById throws when the feature does not exist in the layer's type.
				FeatureSet featureSet = getFeatureById(pool, taskManager, locationQuery, featureId);
				
				if (featureSet.first() && featureId == featureSet.getID()){
					NetElementSet netElements = _project.getNetElements(locationQuery, pool);
					netElements.gotoID(netElementId);
					// The result of gotoID is not used; the match is decided by comparing the
					// current id with the requested one.
					if(netElementId == netElements.getID()){
					
						FeatureTypeSet featureTypes = featureSet.getType(pool);
						LocationalAttributeTypeSet locationalAttributeTypes = featureTypes.getLocationalAttributeTypes(pool);
						LocationalAttributeSet locationalAttributes = featureSet.getLocationalAttributes(pool);
						
						// Finds the first line or list-of-extents locational type. The break
						// leaves the cursor on it for the branch below.
						boolean more = locationalAttributeTypes.first();
						boolean found = false;
						while(more){
							if((locationalAttributeTypes.getType() == LINE_EXTENT_T) ||
									(locationalAttributeTypes.getType() == LIST_OF_EXTENTS_T)){
								found = true;
								break;
							}
							more = locationalAttributeTypes.next();
						}
						if(!found)
							throw new IOException("Requested feature doesn't contain a line attribute");
						
						if(locationalAttributeTypes.getType() == LINE_EXTENT_T){
							locationalAttributeBinding = createLocationalAttributeLine(locationalAttributes, locationalAttributeTypes, netElements, 
									start.doubleValue(), end.doubleValue(), (IQuadriConnection)conn);
						}else{//LocationalAttributeTypeSet type = LIST_OF_EXTENTS
							// For a list type, the new extent goes inside the list, using the
							// list's own sub-types.
							LocationalAttributeTypeSet subLocationalAttributeTypes = locationalAttributeTypes.getLocationalAttributeTypes(pool);
							// If the feature has no locational attribute yet, the list container
							// is created first.
							if(!locationalAttributes.first())
								locationalAttributes.create(locationalAttributeTypes);
							LocationalAttributeSet subLocationalAttributes = locationalAttributes.getList(pool);
							locationalAttributeBinding = createLocationalAttributeLine(subLocationalAttributes, subLocationalAttributeTypes,
									netElements, start.doubleValue(), end.doubleValue(), (IQuadriConnection)conn);
						}
					}
				}
				
				// Released after the binding has been built from the pooled objects.
				pool.deleteObject();
				return locationalAttributeBinding;
			}
			
		} catch (Exception ex) {

			throw new DBException(ex);
		}

		throw new DBException(new Exception("Impossible to load LocationalAttributes"));
	}

	private LocationalAttributeBinding createLocationalAttributeLine(
			LocationalAttributeSet localLocationalAttributes,
			LocationalAttributeTypeSet locationalAttributeTypes,
			NetElementSet netElements, double start, double end,
			IQuadriConnection conn) throws NvdbClientException {
		
		// A new record of the given type is created, then bound to the net element and to the
		// start and end positions. The factory builds the binding from that current record.
		localLocationalAttributes.create(locationalAttributeTypes);
		localLocationalAttributes.setNetElement(netElements);
		localLocationalAttributes.setStart(start);
		localLocationalAttributes.setEnd(end);
		
		return LocationalAttributeFactory.createAttribute(conn,this,localLocationalAttributes);
	}

	@Override
	protected LocationalAttributeBinding createLocationalAttributePointImpl(
			IConnection conn, Long featureId, Long netElementId, Double location)
			throws DBException {
		// Stays null and is returned as null when the feature or the net element does not match.
		LocationalAttributeBinding locationalAttributeBinding = null;
		
		try {
			if (featureId == null)
				throw new IOException("Requested feature doesn't exist");
			if (netElementId == null)
				throw new IOException("Requested netElement doesn't exist");
			
			ObjectPool pool = new ObjectPool();
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			if (_project != null) {
				if (_tableID == -1) {
					pool.deleteObject();
					throw new IOException(this.getClass().getName()+" driver has not been initialized.");
				}
				
				FeatureSet featureSet = getFeatureById(pool, taskManager, locationQuery, featureId);
				
				if (featureSet.first() && featureId == featureSet.getID()){
					NetElementSet netElements = _project.getNetElements(locationQuery, pool);
					netElements.gotoID(netElementId);
					if(netElementId == netElements.getID()){
					
						FeatureTypeSet featureTypes = featureSet.getType(pool);
						LocationalAttributeTypeSet locationalAttributeTypes = featureTypes.getLocationalAttributeTypes(pool);
						LocationalAttributeSet locationalAttributes = featureSet.getLocationalAttributes(pool);
						
						boolean more = locationalAttributeTypes.first();
						boolean found = false;
						while(more){
							// Only a POINT_EXTENT_T type qualifies; list types are not searched
							// here.
							if(locationalAttributeTypes.getType() == POINT_EXTENT_T){
								found = true;
								break;
							}
							more = locationalAttributeTypes.next();
						}
						if(!found)
							throw new IOException("Requested feature doesn't contain a point attribute");
						
						// The new point attribute uses the type found by the loop and is placed at
						// location on the net element.
						locationalAttributes.create(locationalAttributeTypes);
						locationalAttributes.setNetElement(netElements);
						locationalAttributes.setLocation(location);
						locationalAttributeBinding = LocationalAttributeFactory.createAttribute((IQuadriConnection)conn,this,locationalAttributes);
						
					}
				}
				
				pool.deleteObject();
				return locationalAttributeBinding;
			}
			
		} catch (Exception ex) {

			throw new DBException(ex);
		}

		throw new DBException(new Exception("Impossible to load LocationalAttributes"));
	}

	@Override
	protected void deleteLocationalAttributeImpl(IConnection conn,
			Long featureId, Long locationalAttributeId) throws DBException {

		
		// Only feature tables are handled; the feature is found through getFeatureById.
		try {
			if (featureId == null)
				throw new IOException("Requested feature doesn't exist");
			
			ObjectPool pool = new ObjectPool();
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			if (_project != null) {
				if (_tableID == -1) {
					pool.deleteObject();
					throw new IOException(this.getClass().getName()+" driver has not been initialized.");
				}
				
				FeatureSet featureSet = getFeatureById(pool, taskManager, locationQuery, featureId);
				
				if (featureSet.first() && featureId == featureSet.getID()){
					
					FeatureTypeSet featureTypes = featureSet.getType(pool);
					LocationalAttributeTypeSet locationalAttributeTypes = featureTypes.getLocationalAttributeTypes(pool);
					LocationalAttributeSet locationalAttributes = featureSet.getLocationalAttributes(pool);
					locationalAttributes.first();
					// For a list-of-extents type, the cursors move into the list so the index
					// refers to an element of the list.
					if(locationalAttributeTypes.getType() == LIST_OF_EXTENTS_T){
						locationalAttributeTypes = locationalAttributeTypes.getLocationalAttributeTypes(pool);
						locationalAttributes = locationalAttributes.getList(pool);
					}
					// The id is used as a position. When the cursor does not land on that index,
					// the request fails; for example, index 2 in a list of two entries.
					locationalAttributes.gotoIndex(locationalAttributeId);
					if(locationalAttributes.getIndex() != locationalAttributeId)
						throw new IOException("Requested feature doesn't contain a line attribute");
					
					locationalAttributes.remove();
				}
				
				// Returns without error when the feature does not match; the removal happens only
				// for a matched feature.
				pool.deleteObject();
				return;
			}
				
		} catch (Exception ex) {

			throw new DBException(ex);
		}

		throw new DBException(new Exception("Impossible to load LocationalAttributes"));
	}

	@Override
	protected LocationalAttributeBinding updateLocationalAttributeLineImpl(
			IConnection conn, Long featureId, Long locationalAttributeId,
			Double start, Double end) throws DBException {
		
		
		LocationalAttributeBinding locationalAttributeBinding = null;
		
		try {
			if (featureId == null)
				throw new IOException("Requested feature doesn't exist");
			
			ObjectPool pool = new ObjectPool();
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			if (_project != null) {
				if (_tableID == -1) {
					pool.deleteObject();
					throw new IOException(this.getClass().getName()+" driver has not been initialized.");
				}
				
				FeatureSet featureSet = getFeatureById(pool, taskManager, locationQuery, featureId);
						
				if (featureSet.first() && featureId == featureSet.getID()){
					
					FeatureTypeSet featureTypes = featureSet.getType(pool);
					LocationalAttributeTypeSet locationalAttributeTypes = featureTypes.getLocationalAttributeTypes(pool);
					LocationalAttributeSet locationalAttributes = featureSet.getLocationalAttributes(pool);
					locationalAttributes.first();
					// Same list handling as the delete path: the index refers to an element inside
					// the list.
					if(locationalAttributeTypes.getType() == LIST_OF_EXTENTS_T){
						locationalAttributeTypes = locationalAttributeTypes.getLocationalAttributeTypes(pool);
						locationalAttributes = locationalAttributes.getList(pool);
					}
					locationalAttributes.gotoIndex(locationalAttributeId);
					if(locationalAttributes.getIndex() != locationalAttributeId)
						throw new IOException("Requested feature doesn't contain a line attribute");
					
					// Only the start and end of the addressed extent change, and the binding is
					// rebuilt from the updated record.
					locationalAttributes.setStart(start);
					locationalAttributes.setEnd(end);
					
					locationalAttributeBinding = LocationalAttributeFactory
												.createAttribute((IQuadriConnection)conn,this,locationalAttributes);
					
					
				}
				
				pool.deleteObject();
				return locationalAttributeBinding;
			}
			
		} catch (Exception ex) {

			throw new DBException(ex);
		}

		throw new DBException(new Exception("Impossible to load LocationalAttributes"));
	}

	@Override
	protected LocationalAttributeBinding updateLocationalAttributePointImpl(
			IConnection conn, Long featureId, Long locationalAttributeId,
			Double point) throws DBException {
		LocationalAttributeBinding locationalAttributeBinding = null;
		
		try {
			if (featureId == null)
				throw new IOException("Requested feature doesn't exist");
			
			ObjectPool pool = new ObjectPool();
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			if (_project != null) {
				if (_tableID == -1) {
					pool.deleteObject();
					throw new IOException(this.getClass().getName()+" driver has not been initialized.");
				}
				
				FeatureSet featureSet = getFeatureById(pool, taskManager, locationQuery, featureId);
				
				if (featureSet.first() && featureId == featureSet.getID()){
					
					FeatureTypeSet featureTypes = featureSet.getType(pool);
					LocationalAttributeTypeSet locationalAttributeTypes = featureTypes.getLocationalAttributeTypes(pool);
					LocationalAttributeSet locationalAttributes = featureSet.getLocationalAttributes(pool);
					locationalAttributes.first();
					if(locationalAttributeTypes.getType() == LIST_OF_EXTENTS_T){
						locationalAttributeTypes = locationalAttributeTypes.getLocationalAttributeTypes(pool);
						locationalAttributes = locationalAttributes.getList(pool);
					}
					// The cursor must land on the requested index, otherwise the update fails.
					locationalAttributes.gotoIndex(locationalAttributeId);
					if(locationalAttributes.getIndex() != locationalAttributeId)
						throw new IOException("Requested feature doesn't contain a line attribute");
					
					// Only the location changes, and the returned binding reflects the updated
					// record.
					locationalAttributes.setLocation(point);
					locationalAttributeBinding = LocationalAttributeFactory
									.createAttribute((IQuadriConnection)conn,this,locationalAttributes);
					
				}
				
				pool.deleteObject();
				return locationalAttributeBinding;
			}
				
		} catch (Exception ex) {

			throw new DBException(ex);
		}

		throw new DBException(new Exception("Impossible to load LocationalAttributes"));
	}

	@Override
	protected ArrayList<Long> createRefLinkImpl(Reflink refLink, Node node1, Node node2) throws
			EditionException, DBException {

		// Creates three net elements in order, node1, node2 and then the link, and returns their
		// Quadri ids in that order.
		ObjectPool pool = new ObjectPool();
		NetElementSet netElements = null;
		NetElementTypeSet netElementTypes = null;
		ArrayList<Long> ids = new ArrayList<Long>();

		try{
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);

			netElements = _project.getNetElements(locationQuery, pool);

			netElementTypes = _project.getNetElementTypes(pool);

			// Each element follows the same sequence: set the element type, create the element,
			// then work with its ports while the cursor is still on it.
			QuadriNetElementEdition.createNetElementType(netElements, netElementTypes, NetElementType.NODE_T);
			QuadriNetElementEdition.createNode(pool, netElements, netElementTypes, node1);
			// The ports of the node just created receive one port from the element types' port
			// types.
			PortSet portSetPoint1 = netElements.getPorts(pool);
			PortTypeSet portTypeSet1 = netElementTypes.getPortTypes(pool);
			portSetPoint1.create(portTypeSet1);
			// The id is read while the cursor is still on the new node, before the next create
			// moves it.
			ids.add(netElements.getID());

			QuadriNetElementEdition.createNetElementType(netElements, netElementTypes, NetElementType.NODE_T);
			QuadriNetElementEdition.createNode(pool, netElements, netElementTypes, node2);
			PortSet portSetPoint2 = netElements.getPorts(pool);
			PortTypeSet portTypeSet2 = netElementTypes.getPortTypes(pool);
			portSetPoint2.create(portTypeSet2);
			ids.add(netElements.getID());

			QuadriNetElementEdition.createNetElementType(netElements, netElementTypes, NetElementType.LINK_T);
			QuadriNetElementEdition.createRefLink(pool, netElements, netElementTypes, refLink);
			// The link's first port is connected to node1's ports and its last port to node2's.
			PortSet portSet1 = netElements.getPorts(pool);
			portSet1.first();

			portSet1.connect(portSetPoint1);

			portSet1.last();
			portSet1.connect(portSetPoint2);

			ids.add(netElements.getID());


		}catch(Exception e){

			// The pool is released before the failure is rethrown as an EditionException.
			pool.deleteObject();
			throw new EditionException(e);
		}
		// The pool is released on success here, and before the EditionException after a failure.
		pool.deleteObject();
		return ids;
	}

	@Override
	protected Node joinRefLinkImpl(ArrayList<Value> refLinks, Point2D point)
			throws EditionException, DBException {

		// Returns a new Node only when one was created. When an existing node is reused, null is
		// returned.
		ObjectPool pool = new ObjectPool();
		NetElementSet netElements = null;
		NetElementTypeSet netElementTypes = null;
		Node node = null;
		
		try{
			TaskManager taskManager = TaskManager.createInstance(pool);
			LocationQuery locationQuery = taskManager.makeLocationQuery(pool);
			locationQuery.setSelectAll(true);
			
			netElements = _project.getNetElements(locationQuery, pool);
			netElementTypes = _project.getNetElementTypes(pool);

			long nodeId = QuadriNetElementsUtils.searchNodeToJoin(pool, netElements, netElementTypes, refLinks, point);
			// A node id of 0 means no existing node was found at the point, so a new node is
			// created there.
			if(nodeId == 0){
				
				node = new Node(point);
			
				QuadriNetElementEdition.createNetElementType(netElements, netElementTypes, NetElementType.NODE_T);
				QuadriNetElementEdition.createNode(pool, netElements, netElementTypes, node);
			}else{
				// The cursor moves to the existing node so the join below works on it.
				netElements.gotoID(nodeId);
			}
		
			// The ref links are joined while the net-element cursor is on the chosen node.
			QuadriNetElementEdition.joinRefLinks(pool, netElements, netElementTypes, refLinks, point);

		}catch(Exception e){

			pool.deleteObject();
			throw new EditionException(e);
		}
		

		pool.deleteObject();
		return node;
	}
}
