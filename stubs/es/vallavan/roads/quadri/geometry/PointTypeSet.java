// Replacement of the Quadri client library: a cursor over point types (the kind a spatial attribute type allows).
package es.vallavan.roads.quadri.geometry;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.TypeSet;

import java.util.List;

public class PointTypeSet extends TypeSet {
	public PointTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}
}
