// Stand-in of the host API: a set of points; both a shape and a geometry (getInternalShape() is itself).
// Null entries of the array are left out.
package com.iver.cit.gvsig.fmap.core;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;

import org.cresques.cts.ICoordTrans;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.v02.FLabel;
import com.iver.cit.gvsig.fmap.rendering.styling.FStyle2D;
import com.vividsolutions.jts.geom.Geometry;

public class FMultiPoint2D extends FShapeBase implements IGeometry {
	private FPoint2D[] points;

	public FMultiPoint2D(FPoint2D[] pts) {
		ArrayList<FPoint2D> l = new ArrayList<FPoint2D>();
		for (FPoint2D p : pts) if (p != null) l.add(p);
		points = l.toArray(new FPoint2D[0]);
	}

	public int getNumPoints() { return points.length; }

	public FPoint2D getPoint(int i) { return points[i]; }

	GeneralPathX path() {
		GeneralPathX gp = new GeneralPathX();
		for (FPoint2D p : points) gp.moveTo(p.getX(), p.getY());
		return gp;
	}

	public int getShapeType() { return MULTIPOINT; }

	public void transform(AffineTransform at) { for (FPoint2D p : points) p.transform(at); }

	public void reProject(ICoordTrans ct) { for (FPoint2D p : points) p.reProject(ct); }

	public FShape cloneFShape() {
		FPoint2D[] c = new FPoint2D[points.length];
		for (int i = 0; i < c.length; i++) c[i] = (FPoint2D) points[i].cloneFShape();
		return new FMultiPoint2D(c);
	}

	public Handler[] getSelectHandlers() {
		Handler[] h = new Handler[points.length];
		for (int i = 0; i < h.length; i++) h[i] = points[i].getSelectHandlers()[0];
		return h;
	}

	// IGeometry, through an FGeometry over this shape
	private FGeometry geom() { return new FGeometry(this); }

	public void draw(Graphics2D g, ViewPort vp, ISymbol symbol) { geom().draw(g, vp, symbol); }

	public void draw(Graphics2D g, ViewPort vp, FStyle2D style) { geom().draw(g, vp, style); }

	public void drawInts(Graphics2D g, ViewPort vp, ISymbol symbol) { geom().drawInts(g, vp, symbol); }

	public boolean fastIntersects(double x, double y, double w, double h) { return intersects(x, y, w, h); }

	public Rectangle2D reCalculateBounds2D() { return getBounds2D(); }

	public Geometry toJTSGeometry() { return geom().toJTSGeometry(); }

	public byte[] toWKB() throws IOException { return geom().toWKB(); }

	public FLabel[] createLabels(int position, boolean duplicates) { return geom().createLabels(position, duplicates); }

	public int getGeometryType() { return MULTIPOINT; }

	public IGeometry cloneGeometry() { return (FMultiPoint2D) cloneFShape(); }

	public Handler[] getHandlers(int type) { return type == SELECTHANDLER || type == STRETCHINGHANDLER ? getSelectHandlers() : null; }

	public Shape getInternalShape() { return this; }
}
