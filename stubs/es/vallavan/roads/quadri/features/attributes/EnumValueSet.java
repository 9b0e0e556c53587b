// Replacement of the Quadri client library: a cursor over the values of an ENUM_T attribute type (getName is the value).
package es.vallavan.roads.quadri.features.attributes;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.TypeSet;

import java.util.List;

public class EnumValueSet extends TypeSet {
	public EnumValueSet(ObjectPool pool, Project project, List<Model.Type> values) {
		super(pool, project, values);
	}
}
