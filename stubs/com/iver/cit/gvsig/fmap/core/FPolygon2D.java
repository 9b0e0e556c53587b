// Stand-in of the host API: a polygon shape (its path is closed implicitly when filled).
package com.iver.cit.gvsig.fmap.core;

public class FPolygon2D extends FPolyline2D {
	public FPolygon2D(GeneralPathX gpx) {
		super(gpx);
	}

	public int getShapeType() { return POLYGON; }

	public boolean contains(double x, double y) { return gp.contains(x, y); }

	public boolean contains(double x, double y, double w, double h) { return gp.contains(x, y, w, h); }

	public boolean intersects(double x, double y, double w, double h) {
		return gp.intersects(x, y, w, h) || super.intersects(x, y, w, h);
	}

	public FShape cloneFShape() { return new FPolygon2D((GeneralPathX) gp.clone()); }
}
