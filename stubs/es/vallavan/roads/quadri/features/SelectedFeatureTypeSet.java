// Replacement of the Quadri client library: the feature types a FeatureQuery selects.
package es.vallavan.roads.quadri.features;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class SelectedFeatureTypeSet extends QuadriSet<Model.Pick> {
	public SelectedFeatureTypeSet(ObjectPool pool, List<Model.Pick> selected) {
		super(pool, null, selected, null);
	}

	/** Adds an entry, selecting no type until setFeatureTypeId. */
	public void create() throws NvdbClientException {
		add(new Model.Pick());
	}

	public void setFeatureTypeId(long featureTypeId) throws NvdbClientException {
		current().ref = featureTypeId;
	}

	/** true: every feature of the type, even when an id filter was set. */
	public void setSelectAll(boolean selectAll) throws NvdbClientException {
		current().all = selectAll;
	}

	/** The ids the current entry is restricted to (none: no restriction). */
	public FeatureFilterByIdSet getFeatureFilterByIds(ObjectPool pool) throws NvdbClientException {
		return new FeatureFilterByIdSet(pool, current().ids);
	}
}
