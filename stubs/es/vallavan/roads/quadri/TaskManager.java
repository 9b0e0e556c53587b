// Replacement of the Quadri client library: maker of the queries given to Project.
package es.vallavan.roads.quadri;

import es.vallavan.roads.quadri.features.FeatureQuery;
import es.vallavan.roads.quadri.query.LocationQuery;

public class TaskManager {
	public static TaskManager createInstance(ObjectPool pool) {
		return new TaskManager();
	}

	public FeatureQuery makeFeatureQuery(ObjectPool pool) {
		return new FeatureQuery();
	}

	public LocationQuery makeLocationQuery(ObjectPool pool) {
		return new LocationQuery();
	}
}
