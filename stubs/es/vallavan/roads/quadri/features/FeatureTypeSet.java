// Replacement of the Quadri client library: a cursor over feature types.
package es.vallavan.roads.quadri.features;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.attributes.AttributeTypeSet;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeTypeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;

import java.util.List;

public class FeatureTypeSet extends TypeSet {
	public FeatureTypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types);
	}

	public AttributeTypeSet getAttributeTypes(ObjectPool pool) throws NvdbClientException {
		return new AttributeTypeSet(pool, project, current().attributes);
	}

	public SpatialAttributeTypeSet getSpatialAttributeTypes(ObjectPool pool) throws NvdbClientException {
		return new SpatialAttributeTypeSet(pool, project, current().spatial);
	}

	public LocationalAttributeTypeSet getLocationalAttributeTypes(ObjectPool pool) throws NvdbClientException {
		return new LocationalAttributeTypeSet(pool, project, current().located);
	}
}
