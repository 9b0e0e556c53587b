// Replacement of the Quadri client library: a cursor over the curves of a spatial attribute.
package es.vallavan.roads.quadri.geometry;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.InsertPosition;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.List;

public class CurveSet extends QuadriSet<Model.Line> {
	private final Model.Type owner;

	/** owner: the type of the spatial attribute holding the curves. */
	public CurveSet(ObjectPool pool, Project project, List<Model.Line> curves, Model.Type owner) {
		super(pool, project, curves, null);
		this.owner = owner;
	}

	/** A new empty curve, after the current one; the attribute's type must be a curve type. */
	public void create(CurveTypeSet curveType, InsertPosition position) throws NvdbClientException {
		Model.Line l = new Model.Line();
		l.type = typeOf(curveType, owner.curves, "a curve type of " + owner.name + " (" + owner.kind + ")");
		l.id = project.nextId();
		add(l);
	}

	public PointSet getPoints(ObjectPool pool) throws NvdbClientException {
		Model.Line l = current();
		return new PointSet(pool, project, l.points, l.type.points, "curve of " + owner.name);
	}
}
