// Replacement of the Quadri client library: a cursor over reflink part types.
package es.vallavan.roads.quadri.netElements;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.RefLinkPartType;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class RefLinkPartTypeSet extends TypeSet {
	public RefLinkPartTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}

	public RefLinkPartType getType() throws NvdbClientException {
		return (RefLinkPartType) kind();
	}
}
