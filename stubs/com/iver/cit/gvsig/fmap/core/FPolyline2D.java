// Stand-in of the host API: a line shape over a GeneralPathX.
package com.iver.cit.gvsig.fmap.core;

import java.awt.geom.AffineTransform;

import org.cresques.cts.ICoordTrans;

public class FPolyline2D extends FShapeBase {
	protected GeneralPathX gp;

	public FPolyline2D(GeneralPathX gpx) {
		gp = gpx;
	}

	GeneralPathX path() { return gp; }

	public int getShapeType() { return LINE; }

	public void transform(AffineTransform at) { gp.transform(at); }

	public void reProject(ICoordTrans ct) { gp.reProject(ct); }

	public FShape cloneFShape() { return new FPolyline2D((GeneralPathX) gp.clone()); }

	public Handler[] getSelectHandlers() { return gp.getVertexHandlers(); }
}
