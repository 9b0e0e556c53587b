// Stand-in of the host API: a polygon shape with one z per vertex.
package com.iver.cit.gvsig.fmap.core;

public class FPolygon3D extends FPolygon2D implements FShape3D {
	private double[] zs;

	public FPolygon3D(GeneralPathX gpx, double[] zs) {
		super(gpx);
		this.zs = zs;
	}

	public double[] getZs() { return zs; }

	public int getShapeType() { return POLYGON3D; }

	public FShape cloneFShape() { return new FPolygon3D((GeneralPathX) gp.clone(), zs == null ? null : zs.clone()); }
}
