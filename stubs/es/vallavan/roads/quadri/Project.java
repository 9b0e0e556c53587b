// Replacement of the Quadri client library: one project, held in memory and saved to its file.
package es.vallavan.roads.quadri;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureQuery;
import es.vallavan.roads.quadri.features.FeatureSet;
import es.vallavan.roads.quadri.features.FeatureTypeSet;
import es.vallavan.roads.quadri.netElements.NetElementSet;
import es.vallavan.roads.quadri.netElements.NetElementTypeSet;
import es.vallavan.roads.quadri.query.LocationQuery;
import es.vallavan.roads.quadri.values.PointValue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class Project {
	final File file;
	long maxId;
	public final List<Model.Type> featureTypes = new ArrayList<Model.Type>();
	public final List<Model.Type> netElementTypes = new ArrayList<Model.Type>();
	public final List<Model.Feature> features = new ArrayList<Model.Feature>();
	public final List<Model.NetElement> netElements = new ArrayList<Model.NetElement>();

	Project(File file) {
		this.file = file;
	}

	/** A new id, above every id of the project. */
	public long nextId() {
		return ++maxId;
	}

	public Model.Feature feature(long id) {
		for (Model.Feature f : features)
			if (f.id == id)
				return f;
		return null;
	}

	public Model.NetElement netElement(long id) {
		for (Model.NetElement e : netElements)
			if (e.id == id)
				return e;
		return null;
	}

	public FeatureTypeSet getFeatureTypes(ObjectPool pool) {
		return new FeatureTypeSet(pool, this, featureTypes);
	}

	public NetElementTypeSet getNetElementTypes(ObjectPool pool) {
		return new NetElementTypeSet(pool, this, netElementTypes);
	}

	/** The features that featureQuery selects (locationQuery selecting all, or nothing is selected). */
	public FeatureSet getFeatures(FeatureQuery featureQuery, LocationQuery locationQuery, ObjectPool pool)
			throws NvdbClientException {
		if (featureQuery == null || locationQuery == null)
			throw new NvdbClientException("getFeatures needs a feature query and a location query");
		List<Model.Feature> found = new ArrayList<Model.Feature>();
		if (locationQuery.isSelectAll())
			for (Model.Feature f : features)
				if (featureQuery.selects(f))
					found.add(f);
		return new FeatureSet(pool, this, found, features);
	}

	/** Every net element of the project when locationQuery selects all. */
	public NetElementSet getNetElements(LocationQuery locationQuery, ObjectPool pool) throws NvdbClientException {
		if (locationQuery == null)
			throw new NvdbClientException("getNetElements needs a location query");
		if (locationQuery.isSelectAll())
			return new NetElementSet(pool, this, netElements, netElements);
		return new NetElementSet(pool, this, new ArrayList<Model.NetElement>(), netElements);
	}

	/** Sets max and min to the corners of the box around every point of the project (0 when there is none). */
	public void getSpatialBounds(PointValue max, PointValue min) {
		List<Model.Point> all = new ArrayList<Model.Point>();
		for (Model.Feature f : features)
			addPoints(all, f.spatial);
		for (Model.NetElement e : netElements) {
			addPoints(all, e.spatial);
			for (Model.Part p : e.parts)
				addPoints(all, p.spatial);
		}
		double[] lo = { 0, 0, 0 }, hi = { 0, 0, 0 };
		for (int i = 0; i < all.size(); i++) {
			Model.Point p = all.get(i);
			double[] c = { p.x, p.y, p.z };
			for (int k = 0; k < 3; k++) {
				lo[k] = i == 0 ? c[k] : Math.min(lo[k], c[k]);
				hi[k] = i == 0 ? c[k] : Math.max(hi[k], c[k]);
			}
		}
		min.setX(lo[0]);
		min.setY(lo[1]);
		min.setZ(lo[2]);
		max.setX(hi[0]);
		max.setY(hi[1]);
		max.setZ(hi[2]);
	}

	private static void addPoints(List<Model.Point> all, List<Model.Spatial> spatial) {
		for (Model.Spatial s : spatial) {
			all.addAll(s.points);
			for (Model.Line l : s.curves)
				all.addAll(l.points);
			for (Model.Line l : s.surfaces)
				all.addAll(l.points);
		}
	}

	/** Writes the project back to the file it was read from; a failure is an UncheckedIOException. */
	public synchronized void save() {
		try {
			ProjectFile.write(this, file);
		} catch (IOException ex) {
			throw new UncheckedIOException("Saving the Quadri project " + file + " failed: " + ex, ex);
		}
	}
}
