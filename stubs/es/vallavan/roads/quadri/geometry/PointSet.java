// Replacement of the Quadri client library: a cursor over the points of a spatial attribute, curve or surface.
package es.vallavan.roads.quadri.geometry;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class PointSet extends QuadriSet<Model.Point> {
	private final List<Model.Type> allowed;
	private final String owner;

	/** allowed: the point types create accepts (none when the owner holds no points of its own). */
	public PointSet(ObjectPool pool, Project project, List<Model.Point> points, List<Model.Type> allowed, String owner) {
		super(pool, project, points, null);
		this.allowed = allowed;
		this.owner = owner;
	}

	/** A new point at (0, 0, 0), after the current one. */
	public void create(PointTypeSet pointType) throws NvdbClientException {
		Model.Point p = new Model.Point();
		p.type = typeOf(pointType, allowed, "a point type of " + owner);
		p.id = project.nextId();
		add(p);
	}

	public void remove() throws NvdbClientException {
		removeCurrent();
	}

	public double getX() throws NvdbClientException {
		return current().x;
	}

	public double getY() throws NvdbClientException {
		return current().y;
	}

	public double getZ() throws NvdbClientException {
		return current().z;
	}

	public void setX(double x) throws NvdbClientException {
		current().x = x;
	}

	public void setY(double y) throws NvdbClientException {
		current().y = y;
	}

	public void setZ(double z) throws NvdbClientException {
		current().z = z;
	}
}
