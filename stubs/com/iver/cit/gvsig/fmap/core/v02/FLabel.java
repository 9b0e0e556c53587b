// Stand-in of the host API: a text label at a point.
package com.iver.cit.gvsig.fmap.core.v02;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import com.iver.cit.gvsig.fmap.core.FShape;

public class FLabel {
	private String string;
	private Point2D orig;

	public FLabel(String string, Point2D orig) {
		this.string = string;
		this.orig = orig;
	}

	/** An empty label at the centre of the shape's bounds. */
	public static FLabel createFLabel(FShape shp) {
		Rectangle2D r = shp.getBounds2D();
		return new FLabel("", new Point2D.Double(r.getCenterX(), r.getCenterY()));
	}

	public String getString() { return string; }

	public void setString(String s) { string = s; }

	public Point2D getOrig() { return orig; }

	public void setOrig(Point2D p) { orig = p; }
}
