// Replacement of the Quadri client library: a cursor over locational attribute types.
package es.vallavan.roads.quadri.locationalAttributes;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.ExtentType;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class LocationalAttributeTypeSet extends TypeSet {
	public LocationalAttributeTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}

	public ExtentType getType() throws NvdbClientException {
		return (ExtentType) kind();
	}

	/** The types of the entries of a LIST_OF_EXTENTS_T type (none for other types). */
	public LocationalAttributeTypeSet getLocationalAttributeTypes(ObjectPool pool) throws NvdbClientException {
		return new LocationalAttributeTypeSet(pool, project, current().located);
	}
}
