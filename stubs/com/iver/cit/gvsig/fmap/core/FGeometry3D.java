// Stand-in of the host API: the default IGeometry3D, wrapping an FShape3D.
package com.iver.cit.gvsig.fmap.core;

public class FGeometry3D extends FGeometry implements IGeometry3D {
	public FGeometry3D(FShape3D shp) {
		super(shp);
	}

	public double[] getZs() { return ((FShape3D) shp).getZs(); }
}
