// Replacement of the Quadri client library: a cursor over the reflink parts of a link.
package es.vallavan.roads.quadri.netElements;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;

/** A part runs from a start port to an end port of its link; its spatial attributes hold the link's curve. */
public class RefLinkPartSet extends QuadriSet<Model.Part> {
	private final Model.NetElement owner;

	public RefLinkPartSet(ObjectPool pool, Project project, Model.NetElement owner) {
		super(pool, project, owner.parts, null);
		this.owner = owner;
	}

	public void create(RefLinkPartTypeSet partType) throws NvdbClientException {
		Model.Part p = new Model.Part();
		p.type = typeOf(partType, owner.type.parts, "a reflink part type of " + owner.type.name);
		p.owner = owner;
		p.id = project.nextId();
		add(p);
	}

	public void remove() throws NvdbClientException {
		removeCurrent();
	}

	public void setStartPort(PortSet ports) throws NvdbClientException {
		current().start = portOf(ports);
	}

	public void setEndPort(PortSet ports) throws NvdbClientException {
		current().end = portOf(ports);
	}

	private Model.Port portOf(PortSet ports) throws NvdbClientException {
		Model.Port p = ports.current();
		if (p.owner != owner)
			throw new NvdbClientException("Port " + p.id + " is not a port of net element " + owner.id);
		return p;
	}

	public SpatialAttributeSet getSpatialAttributes(ObjectPool pool) throws NvdbClientException {
		return new SpatialAttributeSet(pool, project, current().spatial, owner.type.spatial,
				"a spatial attribute type of " + owner.type.name);
	}
}
