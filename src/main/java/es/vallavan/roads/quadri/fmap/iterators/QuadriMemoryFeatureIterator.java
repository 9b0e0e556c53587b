/*
 * Reads a wrapped iterator once, caching each feature, then serves later passes from the cache.
 * The first pass lasts until the wrapped iterator reports no more features; at that point the
 * wrapped iterator is closed, and every later pass replays the list.
 */
package es.vallavan.roads.quadri.fmap.iterators;

import com.iver.cit.gvsig.fmap.core.DefaultFeature;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;

import java.util.ArrayList;

public class QuadriMemoryFeatureIterator extends QuadriIteratorThreadSafe {

	private ArrayList<DefaultFeature> features = null;
	private IFeatureIterator iterator = null;
	private int index = -1;
	private boolean firstIteration = true;
	
	public QuadriMemoryFeatureIterator(IFeatureIterator iterator){
		features = new ArrayList<DefaultFeature>();
		this.iterator = iterator;
	}
	
	public ArrayList<DefaultFeature> getFeatures(){
		return features;
	}
	
	@Override
	protected void closeIteratorImpl() throws Exception {
		// The wrapped iterator is closed here only while still in the first pass; hasNext closes
		// it when the first pass ends.
		if (firstIteration) {
			iterator.closeIterator();
		}
	}

	@Override
	protected boolean hasNextImpl() throws Exception {
		// Replay works by moving index: with two cached features it goes -1, 0, 1, then reaching 2
		// returns false and resets index to -1, so the next pass starts again at 0.
		if (!firstIteration) {
			index++;
			if (index < features.size()) {
				return true;
			} else {
				index = -1;
				return false;
			}
		}

		firstIteration = iterator.hasNext();
		if (!firstIteration)
			iterator.closeIterator();
		return firstIteration;
	}

	@Override
	protected IFeature nextImpl() throws Exception {
		IFeature result = null;
		if (!firstIteration) {
			result = features.get(index);
		} else {
			result = iterator.next();
			features.add((DefaultFeature)result);
		}
		return result;
	}

}
