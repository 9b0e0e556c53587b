// Replacement of the Quadri client library: a cursor over attribute types.
package es.vallavan.roads.quadri.features.attributes;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.AttributeValueType;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class AttributeTypeSet extends TypeSet {
	public AttributeTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}

	public AttributeValueType getType() throws NvdbClientException {
		return (AttributeValueType) kind();
	}

	/** The values an ENUM_T attribute may take (none for other types). */
	public EnumValueSet getEnumValues(ObjectPool pool) throws NvdbClientException {
		return new EnumValueSet(pool, project, current().enumValues);
	}
}
