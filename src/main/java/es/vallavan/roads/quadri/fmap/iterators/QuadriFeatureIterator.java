/*
 * Walks a feature set and turns each record into a map feature with its geometry, attribute values
 * and ID. hasNextImpl moves the cursor, with first() on the first call and next() afterwards, and
 * loads the ID and geometry into fields. nextImpl then builds the feature from those fields and
 * reads the attributes at that moment. Each read uses its own object pool, released once done; the
 * pool given to the constructor is released only on close.
 */
package es.vallavan.roads.quadri.fmap.iterators;

import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.DefaultFeature;
import com.iver.cit.gvsig.fmap.core.FNullGeometry;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureSet;
import es.vallavan.roads.quadri.features.attributes.AttributeSet;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.QuadriGeometryUtils;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;

import java.util.HashMap;

public class QuadriFeatureIterator extends QuadriIteratorThreadSafe {
	protected ObjectPool _privatePool = null;
	protected FeatureSet _featureSet = null;
	/**
	 * Set by the constructor so that the first hasNextImpl call starts the cursor with first()
	 * instead of next().
	 */
	protected volatile boolean _isFirst = false;
	protected Long currentID = null;
	private IGeometry currentGeom = null;
	private SpatialAttributeSet _spatialSet = null;
	private ObjectPool _spatialPool = null;
	private SpatialAttributeTypeBinding spatialAttributeType = null;
	private QuadriFileDriver driver = null;
	/**
	 * Maps attribute type names to the value slot they fill; attributes whose name is absent are
	 * not copied.
	 */
	private HashMap<String,Integer> _fieldNamesToFmapIDs = null;

	public QuadriFeatureIterator(FeatureSet featureSet, ObjectPool pool,
			SpatialAttributeTypeBinding spatialAttType, QuadriFileDriver drv, HashMap<String,Integer> fieldNamesToFmapIDs)
			throws DBException {
		_privatePool = pool;
		_featureSet = featureSet;
		_isFirst = true;
		this.spatialAttributeType = spatialAttType;
		this.driver = drv;
		this._fieldNamesToFmapIDs = fieldNamesToFmapIDs;
	}

	protected void closeIteratorImpl() throws DriverException {
		_privatePool.deleteObject();
	}

	/**
	 * Relies on hasNextImpl having returned true first: currentID is still null before that, and
	 * the geometry used is the one it loaded.
	 */
	protected IFeature nextImpl() throws NvdbClientException {
	     return new DefaultFeature(currentGeom, nextAttributes() ,currentID.toString());
	}

	protected boolean hasNextImpl() throws NvdbClientException {
		// Cleared first so a record never keeps the previous record's geometry; a record without
		// spatial attributes gets an FNullGeometry instead of null.
		currentGeom=null;
		if (_isFirst) {
			boolean firstFeature = _featureSet.first();
			if  (firstFeature) {
				// Get the ID
				currentID = _featureSet.getID();
				// Get the shape
	            boolean hasGeom = hasNextSpatial();
	            if (!hasGeom) {
	               currentGeom = new FNullGeometry();
	            }
	            _isFirst=false;
	            return true;
		        
	        }
			return false;
		}
		boolean nextFeature = _featureSet.next();
		if (nextFeature){
			_spatialSet = null;
			currentID = _featureSet.getID();
			//			 Get the shape
			boolean hasGeom=hasNextSpatial();
			if (!hasGeom) {
	               currentGeom = new FNullGeometry();
	            }
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the spatial geometry of a feature
	 * 
	 * @return  true if the geometry has a spatial element, false in other case
	 * @throws NvdbClientException
	 */
	protected boolean hasNextSpatial() throws NvdbClientException{
		_spatialPool  = new ObjectPool();
		_spatialSet = _featureSet.getSpatialAttributes(_spatialPool);
		
		if (!_spatialSet.first()){
			_spatialPool.deleteObject();
			return false;
		}
		
        currentGeom = QuadriGeometryUtils.getGeometry(_spatialSet, spatialAttributeType);
        _spatialPool.deleteObject();
        return true;
	}

	protected Value[] nextAttributes() throws NvdbClientException {
		ObjectPool auxPool = new ObjectPool();
		// The array has one slot more than the map has entries, so three mapped names give four
		// slots; any slot that no matching attribute fills stays null.
		Value[] values = new Value[_fieldNamesToFmapIDs.size() + 1];
		AttributeSet attSet = _featureSet.getAttributes(auxPool);
		if (attSet.first()){
			do{
				String attribName = attSet.getType(auxPool).getName();
				Integer integerId = _fieldNamesToFmapIDs.get(attribName);
				if(integerId != null) {
					values[integerId.intValue()] = QuadriGeometryUtils.getAttributeValue(attSet,driver);
				}
			} while(attSet.next());
		}
		auxPool.deleteObject();
		return values;
	}
}
