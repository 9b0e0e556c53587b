// Stand-in of the host API: the geometry of a feature without shape (no bounds, draws nothing).
package com.iver.cit.gvsig.fmap.core;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.cresques.cts.ICoordTrans;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.v02.FLabel;
import com.iver.cit.gvsig.fmap.rendering.styling.FStyle2D;
import com.vividsolutions.jts.geom.Geometry;

public class FNullGeometry implements IGeometry {
	public void draw(Graphics2D g, ViewPort vp, ISymbol symbol) {}

	public void draw(Graphics2D g, ViewPort vp, FStyle2D symbol) {}

	public void drawInts(Graphics2D g, ViewPort vp, ISymbol symbol) {}

	public void transform(AffineTransform at) {}

	public boolean intersects(Rectangle2D r) { return false; }

	public boolean fastIntersects(double x, double y, double w, double h) { return false; }

	/** Null: the geometry has no extent. */
	public Rectangle2D getBounds2D() { return null; }

	public Rectangle2D reCalculateBounds2D() { return null; }

	public Geometry toJTSGeometry() { return null; }

	public byte[] toWKB() { return null; }

	public FLabel[] createLabels(int position, boolean duplicates) { return new FLabel[0]; }

	public int getGeometryType() { return FShape.NULL; }

	public IGeometry cloneGeometry() { return new FNullGeometry(); }

	public void reProject(ICoordTrans ct) {}

	public PathIterator getPathIterator(AffineTransform at) { return new GeneralPathX().getPathIterator(at); }

	public PathIterator getPathIterator(AffineTransform at, double flatness) { return getPathIterator(at); }

	public Handler[] getHandlers(int type) { return new Handler[0]; }

	public Shape getInternalShape() { return null; }

	public Rectangle getBounds() { return null; }

	public boolean contains(double x, double y) { return false; }

	public boolean contains(Point2D p) { return false; }

	public boolean intersects(double x, double y, double w, double h) { return false; }

	public boolean contains(double x, double y, double w, double h) { return false; }

	public boolean contains(Rectangle2D r) { return false; }

	public String toString() { return "NULL"; }
}
