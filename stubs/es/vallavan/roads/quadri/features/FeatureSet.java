// Replacement of the Quadri client library: a cursor over features.
package es.vallavan.roads.quadri.features;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.attributes.AttributeSet;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;

import java.util.List;

public class FeatureSet extends QuadriSet<Model.Feature> {
	/** master: the project's list of features, which creations and removals also change. */
	public FeatureSet(ObjectPool pool, Project project, List<Model.Feature> features, List<Model.Feature> master) {
		super(pool, project, features, master);
	}

	/** A new feature of the current type of featureType, with no attribute yet. */
	public void create(FeatureTypeSet featureType) throws NvdbClientException {
		Model.Feature f = new Model.Feature();
		f.type = typeOf(featureType, null, "a feature type");
		f.id = project.nextId();
		add(f);
	}

	public void remove() throws NvdbClientException {
		removeCurrent();
	}

	public FeatureTypeSet getType(ObjectPool pool) throws NvdbClientException {
		return new FeatureTypeSet(pool, project, TypeSet.one(current().type));
	}

	public AttributeSet getAttributes(ObjectPool pool) throws NvdbClientException {
		return new AttributeSet(pool, project, current());
	}

	public SpatialAttributeSet getSpatialAttributes(ObjectPool pool) throws NvdbClientException {
		Model.Feature f = current();
		return new SpatialAttributeSet(pool, project, f.spatial, f.type.spatial, "a spatial attribute type of " + f.type.name);
	}

	public LocationalAttributeSet getLocationalAttributes(ObjectPool pool) throws NvdbClientException {
		Model.Feature f = current();
		return new LocationalAttributeSet(pool, project, f.located, f.type.located, f.type.name);
	}
}
