// Replacement of the Quadri client library: a cursor over surface types (the kind a spatial attribute type allows).
package es.vallavan.roads.quadri.geometry;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class SurfaceTypeSet extends TypeSet {
	public SurfaceTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}

	public PointTypeSet getPointTypes(ObjectPool pool) throws NvdbClientException {
		return new PointTypeSet(pool, project, current().points);
	}
}
