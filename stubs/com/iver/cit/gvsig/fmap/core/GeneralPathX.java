// Stand-in of the host API: a path of double coordinates (moveTo/lineTo/quadTo/curveTo/closePath).
package com.iver.cit.gvsig.fmap.core;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Arrays;

import org.cresques.cts.ICoordTrans;

public class GeneralPathX implements Shape, Cloneable, Serializable {
	public static final int WIND_EVEN_ODD = PathIterator.WIND_EVEN_ODD;
	private static final int[] COORDS = {2, 2, 4, 6, 0};

	byte[] types = new byte[8];
	double[] coords = new double[16];
	int numTypes, numCoords;
	int windingRule = WIND_EVEN_ODD;

	public GeneralPathX() {
	}

	public GeneralPathX(int rule) {
		windingRule = rule;
	}

	/** A copy of the outline of s. */
	public GeneralPathX(Shape s) {
		PathIterator it = s.getPathIterator(null);
		windingRule = it.getWindingRule();
		append(it, false);
	}

	private void add(int type, double... c) {
		if (numTypes == types.length) types = Arrays.copyOf(types, numTypes * 2);
		if (numCoords + c.length > coords.length) coords = Arrays.copyOf(coords, Math.max(coords.length * 2, numCoords + c.length));
		types[numTypes++] = (byte) type;
		System.arraycopy(c, 0, coords, numCoords, c.length);
		numCoords += c.length;
	}

	/**
	 * Each moveTo is appended even right after another moveTo, whereas java.awt.geom.GeneralPath
	 * overwrites the coordinates of a trailing moveTo instead.
	 */
	public synchronized void moveTo(double x, double y) { add(PathIterator.SEG_MOVETO, x, y); }

	/**
	 * Neither this method nor quadTo or curveTo checks for an initial moveTo, so a path may start
	 * with a lineTo; java.awt.geom.GeneralPath throws IllegalPathStateException in that case.
	 */
	public synchronized void lineTo(double x, double y) { add(PathIterator.SEG_LINETO, x, y); }

	public synchronized void quadTo(double x1, double y1, double x2, double y2) { add(PathIterator.SEG_QUADTO, x1, y1, x2, y2); }

	public synchronized void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		add(PathIterator.SEG_CUBICTO, x1, y1, x2, y2, x3, y3);
	}

	public synchronized void closePath() {
		if (numTypes > 0 && types[numTypes - 1] != PathIterator.SEG_CLOSE) add(PathIterator.SEG_CLOSE);
	}

	/** Adds the segments of it; with connect a leading moveTo becomes a lineTo. */
	public synchronized void append(PathIterator it, boolean connect) {
		double[] c = new double[6];
		while (!it.isDone()) {
			int t = it.currentSegment(c);
			if (t == PathIterator.SEG_MOVETO && connect && numTypes > 0 && types[numTypes - 1] != PathIterator.SEG_CLOSE) t = PathIterator.SEG_LINETO;
			connect = false;
			add(t, Arrays.copyOf(c, COORDS[t]));
			it.next();
		}
	}

	/**
	 * After closePath this gives the last stored coordinate pair, not the start of the closed
	 * subpath that java.awt.geom.GeneralPath returns.
	 */
	public synchronized Point2D getCurrentPoint() {
		return numCoords < 2 ? null : new Point2D.Double(coords[numCoords - 2], coords[numCoords - 1]);
	}

	/** Changes the coordinates of this path. */
	public synchronized void transform(AffineTransform at) {
		if (at != null) at.transform(coords, 0, coords, 0, numCoords / 2);
	}

	public synchronized void reProject(ICoordTrans ct) {
		for (int i = 0; i + 1 < numCoords; i += 2) {
			Point2D p = ct.convert(new Point2D.Double(coords[i], coords[i + 1]), null);
			coords[i] = p.getX();
			coords[i + 1] = p.getY();
		}
	}

	/** Offsets in the coordinate array of the end point of each moveTo/lineTo/quadTo/curveTo, in order. */
	synchronized int[] vertexOffsets() {
		int[] res = new int[numTypes];
		int n = 0, off = 0;
		for (int i = 0; i < numTypes; i++) {
			int len = COORDS[types[i]];
			if (len > 0) res[n++] = off + len - 2;
			off += len;
		}
		return Arrays.copyOf(res, n);
	}

	/** One handler per vertex of this path, in order; moving a handler moves that vertex. */
	public Handler[] getVertexHandlers() {
		int[] offs = vertexOffsets();
		Handler[] h = new Handler[offs.length];
		for (int i = 0; i < offs.length; i++) {
			final int o = offs[i];
			h[i] = new Handler() {
				public Point2D getPoint() { return new Point2D.Double(coords[o], coords[o + 1]); }
				public void set(double x, double y) { coords[o] = x; coords[o + 1] = y; }
				public void move(double dx, double dy) { coords[o] += dx; coords[o + 1] += dy; }
				public String toString() { return "Handler" + getPoint(); }
			};
		}
		return h;
	}

	public Path2D.Double toPath2D() {
		Path2D.Double p = new Path2D.Double(windingRule);
		p.append(getPathIterator(null), false);
		return p;
	}

	public PathIterator getPathIterator(AffineTransform at) { return new GeneralPathXIterator(this, at); }

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new FlatteningPathIterator(getPathIterator(at), flatness);
	}

	public Rectangle2D getBounds2D() {
		synchronized (this) {
			if (numCoords < 2) return new Rectangle2D.Double();
			double x1 = coords[0], y1 = coords[1], x2 = x1, y2 = y1;
			for (int i = 2; i + 1 < numCoords; i += 2) {
				x1 = Math.min(x1, coords[i]); x2 = Math.max(x2, coords[i]);
				y1 = Math.min(y1, coords[i + 1]); y2 = Math.max(y2, coords[i + 1]);
			}
			return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
		}
	}

	public Rectangle getBounds() { return getBounds2D().getBounds(); }

	public boolean contains(double x, double y) { return toPath2D().contains(x, y); }

	public boolean contains(Point2D p) { return contains(p.getX(), p.getY()); }

	public boolean intersects(double x, double y, double w, double h) { return toPath2D().intersects(x, y, w, h); }

	public boolean intersects(Rectangle2D r) { return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight()); }

	public boolean contains(double x, double y, double w, double h) { return toPath2D().contains(x, y, w, h); }

	public boolean contains(Rectangle2D r) { return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight()); }

	public synchronized Object clone() {
		GeneralPathX c = new GeneralPathX(windingRule);
		c.types = Arrays.copyOf(types, Math.max(numTypes, 1));
		c.coords = Arrays.copyOf(coords, Math.max(numCoords, 2));
		c.numTypes = numTypes;
		c.numCoords = numCoords;
		return c;
	}
}
