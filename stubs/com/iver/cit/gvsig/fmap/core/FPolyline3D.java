// Stand-in of the host API: a line shape with one z per vertex.
package com.iver.cit.gvsig.fmap.core;

public class FPolyline3D extends FPolyline2D implements FShape3D {
	private double[] zs;

	public FPolyline3D(GeneralPathX gpx, double[] zs) {
		super(gpx);
		this.zs = zs;
	}

	public double[] getZs() { return zs; }

	public int getShapeType() { return LINE3D; }

	public FShape cloneFShape() { return new FPolyline3D((GeneralPathX) gp.clone(), zs == null ? null : zs.clone()); }
}
