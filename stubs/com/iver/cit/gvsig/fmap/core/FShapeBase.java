// Stand-in of the host API: shared java.awt.Shape plumbing of the F* shapes (not a host type itself).
package com.iver.cit.gvsig.fmap.core;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

abstract class FShapeBase implements FShape {
	/** The outline as a path (for points a fresh path of moveTos). */
	abstract GeneralPathX path();

	public PathIterator getPathIterator(AffineTransform at) { return path().getPathIterator(at); }

	public PathIterator getPathIterator(AffineTransform at, double flatness) { return path().getPathIterator(at, flatness); }

	public Rectangle2D getBounds2D() { return path().getBounds2D(); }

	public Rectangle getBounds() { return getBounds2D().getBounds(); }

	/** Lines and points have no inside. */
	public boolean contains(double x, double y) { return false; }

	public boolean contains(Point2D p) { return contains(p.getX(), p.getY()); }

	public boolean contains(double x, double y, double w, double h) { return false; }

	public boolean contains(Rectangle2D r) { return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight()); }

	/** True when a vertex lies in the rectangle or a segment crosses it. */
	public boolean intersects(double x, double y, double w, double h) {
		Rectangle2D r = new Rectangle2D.Double(x, y, w, h);
		PathIterator it = getPathIterator(null, 0.1);
		double[] c = new double[6];
		double lx = 0, ly = 0, fx = 0, fy = 0;
		while (!it.isDone()) {
			int t = it.currentSegment(c);
			if (t == PathIterator.SEG_CLOSE) { c[0] = fx; c[1] = fy; }
			if (c[0] >= x && c[0] <= x + w && c[1] >= y && c[1] <= y + h) return true;
			if (t == PathIterator.SEG_MOVETO) { fx = c[0]; fy = c[1]; }
			else if (r.intersectsLine(new Line2D.Double(lx, ly, c[0], c[1]))) return true;
			lx = c[0]; ly = c[1];
			it.next();
		}
		return false;
	}

	public boolean intersects(Rectangle2D r) { return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight()); }

	public Handler[] getStretchingHandlers() { return getSelectHandlers(); }

	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('[');
		Handler[] h = getSelectHandlers();
		for (int i = 0; i < h.length; i++) sb.append(i == 0 ? "" : ", ").append(h[i].getPoint().getX()).append(' ').append(h[i].getPoint().getY());
		return sb.append(']').toString();
	}
}
