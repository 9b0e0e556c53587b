// Replacement of the Quadri client library: a cursor over net elements (nodes and links).
package es.vallavan.roads.quadri.netElements;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.GeometryFilterType;
import es.vallavan.roads.quadri.QuadriConstants.NetElementType;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetElementSet extends QuadriSet<Model.NetElement> {
	/** master: the project's list of net elements, which creations and removals also change. */
	public NetElementSet(ObjectPool pool, Project project, List<Model.NetElement> elements,
			List<Model.NetElement> master) {
		super(pool, project, elements, master);
	}

	/** A new element of the current type of type; a LINK_T element gets one port per port type of its type. */
	public void create(NetElementTypeSet type) throws NvdbClientException {
		Model.NetElement e = new Model.NetElement();
		e.type = typeOf(type, null, "a net element type");
		e.id = project.nextId();
		if (e.type.kind == NetElementType.LINK_T) {
			for (Model.Type portType : e.type.ports) {
				Model.Port p = new Model.Port();
				p.type = portType;
				p.owner = e;
				p.id = project.nextId();
				e.ports.add(p);
			}
		}
		add(e);
	}

	/** Removes the element with its parts, spatial attributes and ports (the ports it was joined to stay). */
	public void remove() throws NvdbClientException {
		removeCurrent();
	}

	@Override
	protected void removed(Model.NetElement e) {
		for (Model.Port p : e.ports)
			unjoin(p);
	}

	static void unjoin(Model.Port p) {
		for (Model.Port other : p.joined)
			other.joined.remove(p);
		p.joined.clear();
	}

	public NetElementTypeSet getType(ObjectPool pool) throws NvdbClientException {
		return new NetElementTypeSet(pool, project, TypeSet.one(current().type));
	}

	public SpatialAttributeSet getSpatialAttributes(ObjectPool pool) throws NvdbClientException {
		Model.NetElement e = current();
		return new SpatialAttributeSet(pool, project, e.spatial, e.type.spatial,
				"a spatial attribute type of " + e.type.name);
	}

	public PortSet getPorts(ObjectPool pool) throws NvdbClientException {
		return new PortSet(pool, project, current());
	}

	public RefLinkPartSet getRefLinkParts(ObjectPool pool) throws NvdbClientException {
		return new RefLinkPartSet(pool, project, current());
	}

	/** Whether the element is not held in memory (this replacement holds every element it read). */
	public boolean isOutSide() throws NvdbClientException {
		return !current().inMemory;
	}

	/** Brings the element into memory. */
	public void getContents() throws NvdbClientException {
		current().inMemory = true;
	}

	/**
	 * The spatial attributes that draw the element between relative positions start and end (0
	 * to 1): for a link those of its reflink parts whose share of the link's length meets that
	 * stretch, for another element its own.
	 */
	public SpatialAttributeSet getPresentationSpatialAttributes(double start, double end, GeometryFilterType filter,
			ObjectPool pool) throws NvdbClientException {
		Model.NetElement e = current();
		List<Model.Spatial> found = new ArrayList<Model.Spatial>();
		if (e.type.kind != NetElementType.LINK_T) {
			found.addAll(e.spatial);
		} else {
			double total = 0, lo = Math.min(start, end), hi = Math.max(start, end);
			double[] lengths = new double[e.parts.size()];
			for (int i = 0; i < lengths.length; i++)
				total += lengths[i] = length(e.parts.get(i).spatial);
			double from = 0;
			for (int i = 0; i < lengths.length; i++) {
				double to = from + lengths[i];
				if (total == 0 || (from / total <= hi && to / total >= lo))
					found.addAll(e.parts.get(i).spatial);
				from = to;
			}
		}
		return new SpatialAttributeSet(pool, project, found, Collections.<Model.Type>emptyList(),
				"a type of a presentation set (it takes no new attribute)");
	}

	private static double length(List<Model.Spatial> spatial) {
		double length = 0;
		for (Model.Spatial s : spatial)
			for (Model.Line l : s.curves)
				for (int i = 1; i < l.points.size(); i++)
					length += Math.hypot(l.points.get(i).x - l.points.get(i - 1).x,
							l.points.get(i).y - l.points.get(i - 1).y);
		return length;
	}
}
