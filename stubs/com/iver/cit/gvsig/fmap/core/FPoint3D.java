// Stand-in of the host API: a point shape with a z.
package com.iver.cit.gvsig.fmap.core;

public class FPoint3D extends FPoint2D implements FShape3D {
	private double z;

	public FPoint3D(double x, double y, double z) {
		super(x, y);
		this.z = z;
	}

	public double[] getZs() { return new double[] {z}; }

	public int getShapeType() { return POINT3D; }

	public FShape cloneFShape() { return new FPoint3D(p.getX(), p.getY(), z); }
}
