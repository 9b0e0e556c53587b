// Replacement of the Quadri client library: a cursor over spatial attribute types.
package es.vallavan.roads.quadri.spatialAttributes;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.SpatialType;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.geometry.CurveTypeSet;
import es.vallavan.roads.quadri.geometry.PointTypeSet;
import es.vallavan.roads.quadri.geometry.SurfaceTypeSet;

import java.util.List;

/** A point type has one point type, a curve type one curve type, a surface type one surface type. */
public class SpatialAttributeTypeSet extends TypeSet {
	public SpatialAttributeTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}

	public SpatialType getType() throws NvdbClientException {
		return (SpatialType) kind();
	}

	public PointTypeSet getPointTypes(ObjectPool pool) throws NvdbClientException {
		return new PointTypeSet(pool, project, current().points);
	}

	public CurveTypeSet getCurveTypes(ObjectPool pool) throws NvdbClientException {
		return new CurveTypeSet(pool, project, current().curves);
	}

	public SurfaceTypeSet getSurfaceTypes(ObjectPool pool) throws NvdbClientException {
		return new SurfaceTypeSet(pool, project, current().surfaces);
	}
}
