// Replacement of the Quadri client library: a cursor over port types.
package es.vallavan.roads.quadri.netElements;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.TypeSet;

import java.util.List;

public class PortTypeSet extends TypeSet {
	public PortTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}
}
