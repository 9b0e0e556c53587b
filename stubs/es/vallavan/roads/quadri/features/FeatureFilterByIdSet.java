// Replacement of the Quadri client library: the feature ids a selected feature type is restricted to.
package es.vallavan.roads.quadri.features;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class FeatureFilterByIdSet extends QuadriSet<Model.Pick> {
	public FeatureFilterByIdSet(ObjectPool pool, List<Model.Pick> ids) {
		super(pool, null, ids, null);
	}

	public void create() throws NvdbClientException {
		add(new Model.Pick());
	}

	public void setFeatureId(long featureId) throws NvdbClientException {
		current().ref = featureId;
	}
}
