/*
 * Routes vector-driver calls in one of two ways: straight to abstract ...Impl methods when the
 * caller is the thread from QuadriFileConnection.getThreadBridge(), or through delegateRun with a
 * short method ID and a boxed argument list. runMethod reads the same IDs and argument positions
 * and calls the matching Impl. When QuadriPreferences reports memory mode, the feature iterator,
 * geometries and attribute rows are also kept in shared caches that fill in index order.
 * clearCache empties those caches. Subclasses supply only the Impl methods.
 */
package es.vallavan.roads.quadri.fmap;

import com.hardcode.gdbms.engine.data.driver.ObjectDriver;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.DBLayerDefinition;
import com.iver.cit.gvsig.fmap.drivers.IConnection;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.drivers.IVectorialDatabaseDriver;
import com.iver.cit.gvsig.fmap.edition.EditionException;
import com.iver.cit.gvsig.fmap.edition.IRowEdited;
import com.iver.cit.gvsig.fmap.edition.IWriteable;

import es.vallavan.roads.quadri.fmap.binding.feature.attributes.AttributeTypeBinding;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.Reflink;
import es.vallavan.roads.quadri.fmap.iterators.QuadriMemoryFeatureIterator;
import es.vallavan.roads.quadri.fmap.threadsBridge.ExecutionException;
import es.vallavan.roads.quadri.fmap.threadsBridge.MethodRunner;
import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferences;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Abstract base whose public driver methods share one thread check before reaching the subclass
 * Impl methods.
 */
public abstract class QuadriFileDriverThreadSafe extends MethodRunner implements
		IVectorialDatabaseDriver, ObjectDriver, IWriteable {

	/**
	 * Method IDs shared by the delegating wrappers and the switch in runMethod. An ID and the
	 * order of its arguments must agree in both places, and the IDs must stay distinct so each
	 * selects its own case.
	 */
	private static final short METHOD_CLOSE = 0;
	private static final short METHOD_GETALLFIELDS = 1;
	private static final short METHOD_GETALLFIELDSTYPENAMES = 2;
	private static final short METHOD_GETFEATUREITERATOR = 3;
	private static final short METHOD_GETFIELDVALUE = 4;
	private static final short METHOD_GETFIELDWIDTH = 5;
	private static final short METHOD_GETFULLEXTENT = 6;
	private static final short METHOD_GETSHAPE = 7;
	private static final short METHOD_GETSHAPECOUNT = 8;
	private static final short METHOD_GETTABLENAMES = 9;
	private static final short METHOD_OPEN = 10;
	private static final short METHOD_RELOAD = 11;
	private static final short METHOD_SETDATA = 12;
	private static final short METHOD_GETQUADRISPATIALATTRIBUTES = 13;
	private static final short METHOD_GETQUADRIATTRIBUTES = 14;
	private static final short METHOD_GETQUADRILOCATIONALATTRIBUTES = 15;
	private static final short METHOD_WRITEEDITEDROW = 16;
	private static final short METHOD_SAVEDATA = 17;
	private static final short METHOD_GETQUADRIIDBYNAME = 18;
	private static final short METHOD_CREATELOCATIONALATTRIBUTEPOINT = 19;
	private static final short METHOD_CREATELOCATIONALATTRIBUTELINE = 20;
	private static final short METHOD_UPDATELOCATIONALATTRIBUTEPOINT = 21;
	private static final short METHOD_UPDATELOCATIONALATTRIBUTELINE = 22;
	private static final short METHOD_DELETELOCATIONALATTRIBUTE = 23;
	private static final short METHOD_SAVELOCATIONALATTRIBUTES = 24;
	private static final short METHOD_CREATEREFLINK = 25;
	private static final short METHOD_JOINREFLINK = 26;


	/**
	 * Caches used only when QuadriPreferences says the driver is in memory. clearCache() empties
	 * all three. Each list is filled under its own lock, so that callers on several threads
	 * append each row or geometry once.
	 */
	protected ArrayList<IGeometry> m_Geometries = new ArrayList<IGeometry>();
	protected ArrayList<Value[]> m_TableModel = new ArrayList<Value[]>();
	/**
	 * Volatile because getShape and getFeatureIterator read it outside any lock. They must see the
	 * iterator stored under the instance lock, or the null written by clearCache.
	 */
	private volatile QuadriMemoryFeatureIterator m_FeaturesIterator = null;

	/**
	 * Takes a method ID and argument list of the kind the wrappers give delegateRun and casts each
	 * entry back to the type the wrapper stored at that position. It then calls the matching Impl,
	 * returning null for the void ones.
	 */
	@Override
	public Object runMethod(short methodID, ArrayList<Object> params)
			throws ExecutionException {
		// Any exception leaves as an ExecutionException wrapping it, whether it is a checked
		// driver exception from an Impl or a ClassCastException from a mismatched argument.
		try {
			switch (methodID) {
			case METHOD_GETFEATUREITERATOR:
				return getFeatureIteratorImpl((Rectangle2D) params.get(0),
						(String) params.get(1));
			case METHOD_GETALLFIELDS:
				return getAllFieldsImpl((IConnection) params.get(0),
						(String) params.get(1));
			case METHOD_GETALLFIELDSTYPENAMES:
				return getAllFieldTypeNamesImpl((IConnection) params.get(0),
						(String) params.get(1));
			case METHOD_GETFIELDVALUE:
				// getFieldValue_ boxes the row index as Long and the field as Integer, so these
				// casts must match those wrapper types.
				return getFieldValueImpl(((Long) params.get(0)).longValue(),
						((Integer) params.get(1)).intValue());
			case METHOD_GETFULLEXTENT:
				return getFullExtentImpl();
			case METHOD_GETSHAPE:
				return getShapeImpl(((Integer) params.get(0)).intValue());
			case METHOD_GETSHAPECOUNT:
				// The int count is boxed because the result travels as Object; getShapeCount
				// unboxes it.
				return new Integer(getShapeCountImpl());
			case METHOD_SETDATA:
				setDataImpl((IConnection) params.get(0),
						(DBLayerDefinition) params.get(1));
				return null;
			case METHOD_GETTABLENAMES:
				return getTableNamesImpl((IConnection) params.get(0),
						(String) params.get(1));

			case METHOD_GETQUADRIATTRIBUTES:
				return getQuadriAttributesImpl((IConnection) params.get(0),
						(String) params.get(1));

			case METHOD_GETQUADRISPATIALATTRIBUTES:
				return getQuadriSpatialAttributesImpl((IConnection) params
						.get(0), (String) params.get(1));
			case METHOD_GETQUADRILOCATIONALATTRIBUTES:
				return getQuadriLocationalAttributesImpl((IConnection) params
						.get(0), (Long) params.get(1));
			case METHOD_WRITEEDITEDROW:
				writeEditedRowImpl((IRowEdited) params.get(0));
				return null;
			case METHOD_SAVEDATA:
				saveDataImpl();
				return null;
			case METHOD_GETQUADRIIDBYNAME:
				return getQuadriIdByNameImpl((IConnection) params.get(0),
						(String) params.get(1));
			case METHOD_CREATELOCATIONALATTRIBUTEPOINT:
				return createLocationalAttributePointImpl(
						(IConnection) params.get(0),
						(Long) params.get(1), (Long) params.get(2), (Double) params
								.get(3));
			case METHOD_CREATELOCATIONALATTRIBUTELINE:
				return createLocationalAttributeLineImpl(
						(IConnection) params.get(0),
						(Long) params.get(1), (Long) params.get(2), (Double) params
								.get(3), (Double) params.get(4));
			case METHOD_UPDATELOCATIONALATTRIBUTEPOINT:
				return updateLocationalAttributePointImpl(
						(IConnection) params.get(0),
						(Long) params.get(1), (Long) params.get(2), (Double) params
								.get(3));
			case METHOD_UPDATELOCATIONALATTRIBUTELINE:
				return updateLocationalAttributeLineImpl(
						(IConnection) params.get(0),
						(Long) params.get(1), (Long) params.get(2), (Double) params
								.get(3), (Double) params.get(4));
			case METHOD_DELETELOCATIONALATTRIBUTE:
				deleteLocationalAttributeImpl((IConnection) params.get(0),
						(Long) params.get(1), (Long) params.get(2));
				return null;
			case METHOD_SAVELOCATIONALATTRIBUTES:
				saveLocationalAttributesImpl();
				return null;
			case METHOD_CREATEREFLINK:
				return createRefLinkImpl((Reflink) params.get(0),
						(Node) params.get(1), (Node) params.get(2));
			case METHOD_JOINREFLINK:
				// Calls the public joinRefLink rather than joinRefLinkImpl; joinRefLink then makes
				// its own thread check to pick the Impl or delegation.
				return joinRefLink((ArrayList<Value>) params.get(0),
						(Point2D) params.get(1));
			default:
				// An unknown ID lands here, and the catch below wraps this ExecutionException
				// inside another one.
				throw new ExecutionException("Invalid method");
			}
		} catch (Exception ex) {
			throw new ExecutionException(ex);
		}
	}

	/**
	 * This method is a central point for creating a new QuadriMemoryFeatureIterator
	 * if the QuadriPreferences say so. Then, if it's the first time this method
	 * is called, the FeatureIterator needed to fill the MemoryFeatureIterator is
	 * even created.
	 */
	public IFeatureIterator getFeatureIterator(Rectangle2D r, String strEPSG)
			throws DriverException {
		if (QuadriPreferences.getSingleton().isDriverInMemory()) {
			if (m_FeaturesIterator == null) {
				// Made and closed outside the lock, as the bridge thread comes here too
				// (getFullExtentImpl). The first iterator stored is kept and one made meanwhile by
				// another thread is closed.
				IFeatureIterator iterator = getFeatureIterator_(r, strEPSG);
				synchronized (this) {
					if (m_FeaturesIterator == null) {
						// The real iterator now lives inside the memory iterator, so the local is
						// set to null to keep the check below from closing the iterator in use.
						m_FeaturesIterator = new QuadriMemoryFeatureIterator(iterator);
						iterator = null;
					}
				}
				if (iterator != null)
					iterator.closeIterator();
			}
			// In memory mode every caller shares this one iterator, built from the rectangle and
			// EPSG code of the first call. Later r and strEPSG values are ignored until clearCache
			// drops it.
			return m_FeaturesIterator;
		} else {
			// Outside memory mode nothing is cached, and each call reaches getFeatureIteratorImpl
			// either directly or through delegateRun.
			return getFeatureIterator_(r, strEPSG);
		}
	}

	private IFeatureIterator getFeatureIterator_(Rectangle2D r, String strEPSG)
	throws DriverException {
		// Runs the Impl in place when the caller already is the bridge thread. Any other thread
		// puts the arguments in the order runMethod reads them and hands them to delegateRun. The
		// public methods below repeat this pattern.
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getFeatureIteratorImpl(r, strEPSG);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(r);
			params.add(strEPSG);
			try {
				return (IFeatureIterator) delegateRun(METHOD_GETFEATUREITERATOR,
						params);
			} catch (ExecutionException e) {
				// A delegation failure is rethrown as the DriverException this interface declares,
				// wrapping the ExecutionException.
				throw new DriverException(e);
			}
		}
	}

	/**
	 * Implemented by subclasses. It is called directly by the wrapper on the bridge thread, or
	 * from runMethod.
	 */
	protected abstract IFeatureIterator getFeatureIteratorImpl(Rectangle2D r,
			String strEPSG) throws DriverException;

	public String[] getAllFields(IConnection conn, String tableName)
			throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getAllFieldsImpl(conn, tableName);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(tableName);
			try {
				return (String[]) delegateRun(METHOD_GETALLFIELDS, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract String[] getAllFieldsImpl(IConnection conn,
			String tableName) throws DBException;

	public String[] getAllFieldTypeNames(IConnection conn, String tableName)
			throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getAllFieldTypeNamesImpl(conn, tableName);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(tableName);
			try {
				return (String[]) delegateRun(METHOD_GETALLFIELDSTYPENAMES,
						params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract String[] getAllFieldTypeNamesImpl(IConnection conn,
			String tableName) throws DBException;

	/**
	 * If the driver is in memory mode (see QuadriPreferences), each row read
	 * for the first time is stored whole in the table model and later reads are
	 * served from there. Otherwise the value is read through the thread-safe
	 * path every time.
	 */
	public Value getFieldValue(long rowIndex, int fieldId)
			throws com.hardcode.gdbms.engine.data.driver.DriverException {
		if (QuadriPreferences.getSingleton().isDriverInMemory()) {
			// A cache miss reads the missing rows up to rowIndex in order, each whole, one field at
			// a time, and appends them to the table model, so that row i stays at position i. For
			// example, with getFieldCount() of 5 this makes five getFieldValue_ calls per row, each
			// delegated separately when off the bridge thread.
			synchronized (m_TableModel) {
				while (m_TableModel.size() <= rowIndex) {
					Value[] rowData = new Value[getFieldCount()];
					for (int i=0; i < rowData.length; i++) {
						// m_TableModel.size() is the index of the row being filled, since rows are
						// only appended in order.
						rowData[i] = getFieldValue_(m_TableModel.size(), i);
					}
					m_TableModel.add(rowData);
				}
				// rowIndex is narrowed to int to index the list, and a fieldId outside 0 to
				// getFieldCount()-1 throws ArrayIndexOutOfBoundsException. The lock is held during
				// all the reads above, so other threads, even those wanting cached rows, wait
				// until the fill ends.
				return m_TableModel.get((int)rowIndex)[fieldId];
			}
		} else {
			return getFieldValue_(rowIndex, fieldId);
		}
	}

	/**
	 * Uncached single-field read; the cache fill in getFieldValue also uses it.
	 */
	private Value getFieldValue_(long rowIndex, int fieldId)
	throws com.hardcode.gdbms.engine.data.driver.DriverException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getFieldValueImpl(rowIndex, fieldId);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(new Long(rowIndex));
			params.add(new Integer(fieldId));
			try {
				return (Value) delegateRun(METHOD_GETFIELDVALUE, params);
			} catch (ExecutionException e) {
				throw new com.hardcode.gdbms.engine.data.driver.DriverException(e);
			}
		}
	}

	protected abstract Value getFieldValueImpl(long rowIndex, int fieldId)
	throws com.hardcode.gdbms.engine.data.driver.DriverException;

	public Rectangle2D getFullExtent() throws IOException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getFullExtentImpl();
		} else {
			IOException ioEx = null;
			try {
				return (Rectangle2D) delegateRun(METHOD_GETFULLEXTENT, null);
			} catch (ExecutionException e) {
				// The IOException carries no message or cause, only the stack trace copied from
				// the ExecutionException. getShape_ and getShapeCount convert failures the same
				// way.
				ioEx = new IOException();
				ioEx.setStackTrace(e.getStackTrace());
				throw ioEx;
			}
		}
	}

	protected abstract Rectangle2D getFullExtentImpl() throws IOException;

	/**
	 * Caches geometries the same way getFieldValue() caches rows. In memory
	 * mode with a feature iterator present, waits until the iterator has
	 * loaded the requested feature.
	 */
	public IGeometry getShape(int index) throws IOException {
		if (QuadriPreferences.getSingleton().isDriverInMemory()) {
			// Only an index past the end of the geometry cache triggers a load. Earlier indexes
			// are served from the list.
			// Missing geometries are appended in order up to index, so geometry i stays at
			// position i.
			synchronized (m_Geometries) {
				// For example, take index 3, an empty cache and an iterator that has loaded two
				// features. The caller polls until four features are loaded, then appends
				// geometries 0 to 3 in four passes of this loop, each taking the feature at
				// position m_Geometries.size().
				while (m_Geometries.size() <= index) {
					// The field is read once per pass, so the loops below can compare it against
					// the field to see whether clearCache has dropped this iterator.
					QuadriMemoryFeatureIterator features = m_FeaturesIterator;
					if (features != null) {
						// Polls every 50 ms until the in-memory feature iterator holds the
						// requested index. The wait has no time limit, so an index that never gets
						// loaded blocks this caller; an index past the last feature is refused
						// instead of waited for, and the wait stops when clearCache drops the
						// iterator.
						while (features == m_FeaturesIterator && features.getFeatures().size()<= index) {
							// getShapeCount is called on every poll, and off the bridge thread
							// each call goes through delegateRun again.
							if (index >= getShapeCount())
								throw new IOException("Requested geometry doesn't exist");
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								throw new IOException(e.getMessage());
							}
						}
						// If the iterator changed while waiting, nothing is appended and the outer
						// loop starts over with the current field, which may now be null.
						if (features == m_FeaturesIterator)
							m_Geometries
							.add(features.getFeatures().get(
									m_Geometries.size()).getGeometry());
					} else {
						// Without an iterator, geometries are read one at a time by position,
						// directly or through the bridge.
						m_Geometries.add(getShape_(m_Geometries.size()));
					}
				}
				return m_Geometries.get(index);
			}
		} else {
			return getShape_(index);
		}
	}

	private IGeometry getShape_(int index)
	throws IOException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getShapeImpl(index);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(1);
			params.add(new Integer(index));
			IOException ioEx = null;
			try {
				return (IGeometry) delegateRun(METHOD_GETSHAPE, params);
			} catch (ExecutionException e) {
				ioEx = new IOException();
				ioEx.setStackTrace(e.getStackTrace());
				throw ioEx;
			}
		}
	}

	protected abstract IGeometry getShapeImpl(int index) throws IOException;

	public int getShapeCount() throws IOException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getShapeCountImpl();
		} else {
			IOException ioEx = null;
			try {
				Integer result = (Integer) delegateRun(METHOD_GETSHAPECOUNT,
						null);
				// A null result from delegateRun is reported as zero shapes.
				if( result == null )
					return 0; 
				else
					return result.intValue();
			} catch (ExecutionException e) {
				ioEx = new IOException();
				ioEx.setStackTrace(e.getStackTrace());
				throw ioEx;
			}
		}

	}

	protected abstract int getShapeCountImpl() throws IOException;

	public void setData(IConnection conn, DBLayerDefinition lyrDef)
			throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			setDataImpl(conn, lyrDef);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(lyrDef);
			try {
				delegateRun(METHOD_SETDATA, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract void setDataImpl(IConnection conn,
			DBLayerDefinition lyrDef) throws DBException;

	public String[] getTableNames(IConnection conn, String dbName)
			throws DBException {

		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getTableNamesImpl(conn, dbName);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(dbName);
			try {
				return (String[]) delegateRun(METHOD_GETTABLENAMES, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract String[] getTableNamesImpl(IConnection conn,
			String dbName) throws DBException;

	public AttributeTypeBinding[] getQuadriAttributes(IConnection conn,
			String tableName) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getQuadriAttributesImpl(conn, tableName);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(tableName);
			try {
				return (AttributeTypeBinding[]) delegateRun(
						METHOD_GETQUADRIATTRIBUTES, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract AttributeTypeBinding[] getQuadriAttributesImpl(
			IConnection conn, String tableName) throws DBException;

	public ArrayList<SpatialAttributeTypeBinding> getQuadriSpatialAttributes(
			IConnection conn, String tableName) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getQuadriSpatialAttributesImpl(conn, tableName);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(tableName);
			try {
				return (ArrayList<SpatialAttributeTypeBinding>) delegateRun(
						METHOD_GETQUADRISPATIALATTRIBUTES, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract ArrayList<SpatialAttributeTypeBinding> getQuadriSpatialAttributesImpl(
			IConnection conn, String tableName) throws DBException;

	/**
	 * featureId is passed as a Long object, not unboxed, matching the cast in runMethod.
	 */
	public ArrayList<LocationalAttributeBinding> getQuadriLocationalAttributes(
			IConnection conn, Long featureId) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return getQuadriLocationalAttributesImpl(conn, featureId);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(featureId);
			try {
				return (ArrayList<LocationalAttributeBinding>) delegateRun(
						METHOD_GETQUADRILOCATIONALATTRIBUTES, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract ArrayList<LocationalAttributeBinding> getQuadriLocationalAttributesImpl(
			IConnection conn, Long featureId) throws DBException;

	public LocationalAttributeBinding createLocationalAttributePoint(
			IConnection conn, Long featureId, Long netElementId,
			Double point) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return createLocationalAttributePointImpl(conn,
					featureId, netElementId, point);
		 }
		else {
			// Arguments go in the order conn, featureId, netElementId, point, the positions
			// runMethod reads for the create-point ID.
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(featureId);
			params.add(netElementId);
			params.add(point);
			try {
				return (LocationalAttributeBinding) delegateRun(
						METHOD_CREATELOCATIONALATTRIBUTEPOINT, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract LocationalAttributeBinding createLocationalAttributePointImpl(
			IConnection conn, Long featureId, Long netElementId,
			Double point) throws DBException;

	public LocationalAttributeBinding createLocationalAttributeLine(
			IConnection conn, Long featureId, Long netElementId,
			Double start, Double end) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return createLocationalAttributeLineImpl(conn,
					featureId, netElementId, start, end);
		 }
		else {
			// The line variant adds end as a fifth argument after start.
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(featureId);
			params.add(netElementId);
			params.add(start);
			params.add(end);
			try {
				return (LocationalAttributeBinding) delegateRun(
						METHOD_CREATELOCATIONALATTRIBUTELINE, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract LocationalAttributeBinding createLocationalAttributeLineImpl(
			IConnection conn, Long featureId, Long netElementId,
			Double start, Double end) throws DBException;

	public LocationalAttributeBinding updateLocationalAttributePoint(
			IConnection conn, Long featureId, Long locationalAttributeId,
			Double point) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return updateLocationalAttributePointImpl(conn,
					featureId, locationalAttributeId, point);
		 }
		else {
			// Slot 2 holds the locational attribute id here, where the create methods pass the net
			// element id.
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(featureId);
			params.add(locationalAttributeId);
			params.add(point);
			try {
				return (LocationalAttributeBinding) delegateRun(
						METHOD_UPDATELOCATIONALATTRIBUTEPOINT, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract LocationalAttributeBinding updateLocationalAttributePointImpl(
			IConnection conn, Long featureId, Long locationalAttributeId,
			Double point) throws DBException;

	public LocationalAttributeBinding updateLocationalAttributeLine(
			IConnection conn, Long featureId, Long locationalAttributeId,
			Double start, Double end) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return updateLocationalAttributeLineImpl(conn,
					featureId, locationalAttributeId, start, end);
		 }
		else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(featureId);
			params.add(locationalAttributeId);
			params.add(start);
			params.add(end);
			try {
				return (LocationalAttributeBinding) delegateRun(
						METHOD_UPDATELOCATIONALATTRIBUTELINE, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract LocationalAttributeBinding updateLocationalAttributeLineImpl(
			IConnection conn, Long featureId, Long locationalAttributeId,
			Double start, Double end) throws DBException;

	public void deleteLocationalAttribute(
			IConnection conn, Long featureId, Long locationalAttributeId) throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			deleteLocationalAttributeImpl(conn,
					featureId, locationalAttributeId);
		 }
		else {
			// Three arguments: conn, featureId and locationalAttributeId. runMethod returns null
			// for this void method.
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(featureId);
			params.add(locationalAttributeId);
			try {
				 delegateRun(
						METHOD_DELETELOCATIONALATTRIBUTE, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract void deleteLocationalAttributeImpl(
			IConnection conn, Long featureId, Long locationalAttributeId) throws DBException;

	public Long getQuadriIdByName(IConnection conn, String tableName)
			throws DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread()))
			return getQuadriIdByNameImpl(conn, tableName);
		else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(conn);
			params.add(tableName);
			try {
				return (Long) delegateRun(METHOD_GETQUADRIIDBYNAME, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract Long getQuadriIdByNameImpl(IConnection conn,
			String tableName) throws DBException;

	public void writeEditedRow(IRowEdited row) throws EditionException,
			DBException {
		// On the bridge thread an EditionException from the Impl propagates unchanged. From other
		// threads the same failure arrives wrapped in a DBException.
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread()))
			writeEditedRowImpl(row);
		else {
			ArrayList<Object> params = new ArrayList<Object>(1);
			params.add(row);
			try {
				delegateRun(METHOD_WRITEEDITEDROW, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract void writeEditedRowImpl(IRowEdited row)
			throws EditionException;

	public void saveData() throws EditionException, DBException {
		// Same split as writeEditedRow: EditionException comes directly on the bridge thread,
		// DBException otherwise.
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread()))
			saveDataImpl();
		else {
			// An empty argument list, since runMethod reads no arguments for this ID.
			ArrayList<Object> params = new ArrayList<Object>();
			try {
				delegateRun(METHOD_SAVEDATA, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract void saveDataImpl() throws EditionException, DBException;

	public void saveLocationalAttributes() throws EditionException, DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread()))
			saveLocationalAttributesImpl();
		else {
			ArrayList<Object> params = new ArrayList<Object>();
			try {
				delegateRun(METHOD_SAVELOCATIONALATTRIBUTES, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract void saveLocationalAttributesImpl() throws EditionException, DBException;

	/**
	 * Discards the cached geometries, rows and the in-memory feature iterator.
	 */
	protected void clearCache() {
		// Clearing the iterator reference makes the next in-memory getFeatureIterator call build a
		// new one from a fresh Impl iterator. getShape stops waiting on the old one. The lists are
		// not locked here: this runs on the bridge thread, which a caller holding their lock may
		// be waiting for.
		m_Geometries.clear();
		// After clearing, the next in-memory getFieldValue or getShape refills its list from
		// position 0 up to the one requested.
		m_TableModel.clear();
		m_FeaturesIterator = null;
	}

	public ArrayList<Long> createRefLink(Reflink refLink, Node node1, Node node2) throws EditionException,
	DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread()))
			return createRefLinkImpl( refLink, node1, node2);
		else {
			// refLink, node1 and node2 fill slots 0 to 2, which runMethod casts back to Reflink,
			// Node and Node.
			ArrayList<Object> params = new ArrayList<Object>(4);

			params.add(refLink);

			params.add(node1);
			params.add(node2);

			try {
				// The unchecked cast relies on createRefLinkImpl having returned an ArrayList of
				// Long.
				return (ArrayList<Long>) delegateRun(METHOD_CREATEREFLINK, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract ArrayList<Long> createRefLinkImpl(Reflink refLink, Node node1, Node node2) throws EditionException, DBException;

	public Node joinRefLink(ArrayList<Value> refLinks, Point2D point)
			throws EditionException, DBException {
		if (Thread.currentThread().equals(
				QuadriFileConnection.getThreadBridge().getThread())) {
			return joinRefLinkImpl(refLinks, point);
		} else {
			ArrayList<Object> params = new ArrayList<Object>(2);
			params.add(refLinks);
			params.add(point);
			try {
				return (Node) delegateRun(METHOD_JOINREFLINK, params);
			} catch (ExecutionException e) {
				throw new DBException(e);
			}
		}
	}

	protected abstract Node joinRefLinkImpl(ArrayList<Value> refLinks, Point2D point)
			throws EditionException, DBException;
}
