/*
 * Iterates a net element set and yields one feature per element, carrying only its geometry and ID
 * with no attribute values. hasNextImpl advances the cursor, with first() on the first call and
 * next() afterwards, and reads the geometry at once. nextImpl wraps that geometry with the current
 * ID. Driver errors while reading are rethrown as QuadriDriverException, and closing releases the
 * object pool passed in.
 */
package es.vallavan.roads.quadri.fmap.iterators;

import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.DefaultFeature;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.IGeometry;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.QuadriDriverException;
import es.vallavan.roads.quadri.fmap.QuadriNetElementsUtils;
import es.vallavan.roads.quadri.netElements.NetElementSet;

public class QuadriNetElementIterator extends QuadriIteratorThreadSafe {

	protected ObjectPool _privatePool = null;
	protected NetElementSet _netElementSet = null;
	protected boolean _isFirst;
	protected IGeometry currentGeometry = null;

	public QuadriNetElementIterator(NetElementSet netElements, ObjectPool pool) {
		_privatePool = pool;
		_netElementSet = netElements;
		_isFirst = true;
	}

	protected void closeIteratorImpl() throws QuadriDriverException {
		_privatePool.deleteObject();
	}

	protected boolean hasNextImpl() throws QuadriDriverException {
		// Reset so that after the set is exhausted, nextImpl sees no geometry and returns null
		// rather than repeating the last element.
		currentGeometry = null;

		if (_isFirst) {
			boolean netElementsExists = _netElementSet.first();
			if (netElementsExists) {
				_isFirst = false;				
				try {
					currentGeometry =  QuadriNetElementsUtils.getNetElementGeom(_netElementSet);
				} catch (DriverException e) {
					throw new QuadriDriverException("Error reading NetElement",
							e);
				}
				return true;
			}
			return false;
		}
		boolean hasNext = _netElementSet.next();		
		if (hasNext){
			try {
				currentGeometry =  QuadriNetElementsUtils.getNetElementGeom(_netElementSet);
			} catch (DriverException e) {
				throw new QuadriDriverException("Error reading NetElement", e);
			}
		}
		return hasNext;
	}

	/**
	 * Returns null when no geometry is held, for example when called after hasNext returned false.
	 */
	protected IFeature nextImpl() throws DriverException {
		IFeature feature = null;
		if (currentGeometry != null){			
			try {
				Long id = _netElementSet.getID();	
				feature = new DefaultFeature(currentGeometry, new Value[]{}, id.toString());
			} catch (NvdbClientException e) {
				throw new QuadriDriverException("Error reading NetElement", e);
			}
			
		}
		return feature;
	}

}
