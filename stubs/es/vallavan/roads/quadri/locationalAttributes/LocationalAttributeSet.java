// Replacement of the Quadri client library: a cursor over the locational attributes of a feature (or of a list of extents).
package es.vallavan.roads.quadri.locationalAttributes;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.ExtentType;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.netElements.NetElementSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A POINT_EXTENT_T attribute lies at a location on a net element, a LINE_EXTENT_T one from a
 * start to an end on it, and a LIST_OF_EXTENTS_T one holds a list of such attributes.
 */
public class LocationalAttributeSet extends QuadriSet<Model.Located> {
	private final List<Model.Type> allowed;
	private final String owner;

	public LocationalAttributeSet(ObjectPool pool, Project project, List<Model.Located> located,
			List<Model.Type> allowed, String owner) {
		super(pool, project, located, null);
		this.allowed = allowed;
		this.owner = owner;
	}

	public void create(LocationalAttributeTypeSet type) throws NvdbClientException {
		Model.Located l = new Model.Located();
		l.type = typeOf(type, allowed, "a locational attribute type of " + owner);
		l.id = project.nextId();
		add(l);
	}

	public void remove() throws NvdbClientException {
		removeCurrent();
	}

	public LocationalAttributeTypeSet getType(ObjectPool pool) throws NvdbClientException {
		return new LocationalAttributeTypeSet(pool, project, TypeSet.one(current().type));
	}

	private Model.Located of(ExtentType kind) throws NvdbClientException {
		Model.Located l = current();
		if (l.type.kind != kind)
			throw new NvdbClientException("Locational attribute " + l.type.name + " is " + l.type.kind + ", not " + kind);
		return l;
	}

	public double getLocation() throws NvdbClientException {
		return of(ExtentType.POINT_EXTENT_T).location;
	}

	public void setLocation(double location) throws NvdbClientException {
		of(ExtentType.POINT_EXTENT_T).location = location;
	}

	public double getStart() throws NvdbClientException {
		return of(ExtentType.LINE_EXTENT_T).start;
	}

	public void setStart(double start) throws NvdbClientException {
		of(ExtentType.LINE_EXTENT_T).start = start;
	}

	public double getEnd() throws NvdbClientException {
		return of(ExtentType.LINE_EXTENT_T).end;
	}

	public void setEnd(double end) throws NvdbClientException {
		of(ExtentType.LINE_EXTENT_T).end = end;
	}

	/** Places the attribute on the current net element of netElements. */
	public void setNetElement(NetElementSet netElements) throws NvdbClientException {
		Model.Located l = current();
		if (l.type.kind == ExtentType.LIST_OF_EXTENTS_T)
			throw new NvdbClientException("A list of extents lies on no net element itself");
		l.netElement = netElements.getID();
	}

	/** The net element the attribute lies on (a set of one, empty when it no longer exists). */
	public NetElementSet getNetElements(ObjectPool pool) throws NvdbClientException {
		List<Model.NetElement> found = new ArrayList<Model.NetElement>();
		Model.NetElement e = project.netElement(current().netElement);
		if (e != null)
			found.add(e);
		return new NetElementSet(pool, project, found, project.netElements);
	}

	public LocationalAttributeSet getList(ObjectPool pool) throws NvdbClientException {
		Model.Located l = of(ExtentType.LIST_OF_EXTENTS_T);
		return new LocationalAttributeSet(pool, project, l.list, l.type.located, l.type.name);
	}
}
