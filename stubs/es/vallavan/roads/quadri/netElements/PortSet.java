// Replacement of the Quadri client library: a cursor over the ports of a net element.
package es.vallavan.roads.quadri.netElements;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.ArrayList;
import java.util.List;

public class PortSet extends QuadriSet<Model.Port> {
	private final Model.NetElement owner;

	public PortSet(ObjectPool pool, Project project, Model.NetElement owner) {
		super(pool, project, owner.ports, null);
		this.owner = owner;
	}

	/** A new port of the element, of the current type of portType, joined to nothing. */
	public void create(PortTypeSet portType) throws NvdbClientException {
		Model.Port p = new Model.Port();
		p.type = typeOf(portType, null, "a port type");
		p.owner = owner;
		p.id = project.nextId();
		add(p);
	}

	/** Joins the current port to the current port of other, an element's port to another element's. */
	public void connect(PortSet other) throws NvdbClientException {
		Model.Port a = current(), b = other.current();
		if (a.owner == b.owner)
			throw new NvdbClientException("Ports " + a.id + " and " + b.id + " belong to the same net element");
		if (!a.joined.contains(b)) {
			a.joined.add(b);
			b.joined.add(a);
		}
	}

	/** The net elements owning the ports joined to the current one. */
	public NetElementSet getNetElements(ObjectPool pool) throws NvdbClientException {
		List<Model.NetElement> found = new ArrayList<Model.NetElement>();
		for (Model.Port p : current().joined)
			if (!p.owner.deleted && !found.contains(p.owner))
				found.add(p.owner);
		return new NetElementSet(pool, project, found, project.netElements);
	}

	@Override
	protected void removed(Model.Port p) {
		NetElementSet.unjoin(p);
		for (Model.Part part : owner.parts) {
			if (part.start == p)
				part.start = null;
			if (part.end == p)
				part.end = null;
		}
	}
}
