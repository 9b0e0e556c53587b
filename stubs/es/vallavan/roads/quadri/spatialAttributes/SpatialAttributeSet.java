// Replacement of the Quadri client library: a cursor over the spatial attributes of a feature, net element or reflink part.
package es.vallavan.roads.quadri.spatialAttributes;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.geometry.CurveSet;
import es.vallavan.roads.quadri.geometry.PointSet;
import es.vallavan.roads.quadri.geometry.SurfaceSet;

import java.util.List;

/** A point attribute holds points, a curve attribute curves, a surface attribute surfaces. */
public class SpatialAttributeSet extends QuadriSet<Model.Spatial> {
	private final List<Model.Type> allowed;
	private final String what;

	/** allowed: the spatial attribute types create accepts, what: their description in errors. */
	public SpatialAttributeSet(ObjectPool pool, Project project, List<Model.Spatial> spatial, List<Model.Type> allowed,
			String what) {
		super(pool, project, spatial, null);
		this.allowed = allowed;
		this.what = what;
	}

	public void create(SpatialAttributeTypeSet spatialAttributeType) throws NvdbClientException {
		Model.Spatial s = new Model.Spatial();
		s.type = typeOf(spatialAttributeType, allowed, what);
		s.id = project.nextId();
		add(s);
	}

	public void remove() throws NvdbClientException {
		removeCurrent();
	}

	public SpatialAttributeTypeSet getType(ObjectPool pool) throws NvdbClientException {
		return new SpatialAttributeTypeSet(pool, project, TypeSet.one(current().type));
	}

	public PointSet getPoints(ObjectPool pool) throws NvdbClientException {
		Model.Spatial s = current();
		return new PointSet(pool, project, s.points, s.type.points, s.type.name);
	}

	public CurveSet getCurves(ObjectPool pool) throws NvdbClientException {
		Model.Spatial s = current();
		return new CurveSet(pool, project, s.curves, s.type);
	}

	public SurfaceSet getSurfaces(ObjectPool pool) throws NvdbClientException {
		Model.Spatial s = current();
		return new SurfaceSet(pool, project, s.surfaces, s.type);
	}
}
