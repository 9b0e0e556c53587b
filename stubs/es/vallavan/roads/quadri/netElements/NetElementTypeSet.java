// Replacement of the Quadri client library: a cursor over net element types.
package es.vallavan.roads.quadri.netElements;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.NetElementType;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;

import java.util.List;

public class NetElementTypeSet extends TypeSet {
	public NetElementTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}

	public NetElementType getType() throws NvdbClientException {
		return (NetElementType) kind();
	}

	public SpatialAttributeTypeSet getSpatialAttributeTypes(ObjectPool pool) throws NvdbClientException {
		return new SpatialAttributeTypeSet(pool, project, current().spatial);
	}

	public PortTypeSet getPortTypes(ObjectPool pool) throws NvdbClientException {
		return new PortTypeSet(pool, project, current().ports);
	}

	public RefLinkPartTypeSet getRefLinkPartTypes(ObjectPool pool) throws NvdbClientException {
		return new RefLinkPartTypeSet(pool, project, current().parts);
	}
}
