// Stand-in of the host API: the default IGeometry, wrapping an FShape.
package com.iver.cit.gvsig.fmap.core;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.cresques.cts.ICoordTrans;
import org.geotools.data.postgis.attributeio.WKBEncoder;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.v02.FConverter;
import com.iver.cit.gvsig.fmap.core.v02.FLabel;
import com.iver.cit.gvsig.fmap.rendering.styling.FStyle2D;
import com.iver.cit.gvsig.fmap.rendering.styling.ShapePainter;
import com.vividsolutions.jts.geom.Geometry;

public class FGeometry implements IGeometry {
	protected FShape shp;

	public FGeometry(FShape shp) {
		this.shp = shp;
	}

	public void draw(Graphics2D g, ViewPort vp, ISymbol symbol) {
		FShape s = shp.cloneFShape();
		s.transform(vp.getAffineTransform());
		symbol.draw(g, vp.getAffineTransform(), s);
	}

	public void draw(Graphics2D g, ViewPort vp, FStyle2D style) {
		FShape s = shp.cloneFShape();
		s.transform(vp.getAffineTransform());
		new ShapePainter().paint(g, s, style == null ? null : style.getStyleFor(s.getShapeType()), 0);
	}

	public void drawInts(Graphics2D g, ViewPort vp, ISymbol symbol) {
		symbol.draw(g, vp.getAffineTransform(), FConverter.transformToInts(this, vp.getAffineTransform()));
	}

	public void transform(AffineTransform at) { shp.transform(at); }

	public boolean intersects(Rectangle2D r) { return shp.intersects(r); }

	public boolean fastIntersects(double x, double y, double w, double h) { return shp.intersects(x, y, w, h); }

	public Rectangle2D getBounds2D() { return shp.getBounds2D(); }

	public Rectangle2D reCalculateBounds2D() { return shp.getBounds2D(); }

	public Geometry toJTSGeometry() { return FConverter.java2d_to_jts(shp); }

	public byte[] toWKB() throws IOException { return WKBEncoder.encodeGeometry(toJTSGeometry()); }

	public FLabel[] createLabels(int position, boolean duplicates) { return new FLabel[] {FLabel.createFLabel(shp)}; }

	public int getGeometryType() { return shp.getShapeType(); }

	public IGeometry cloneGeometry() { return ShapeFactory.createGeometry(shp.cloneFShape()); }

	public void reProject(ICoordTrans ct) { shp.reProject(ct); }

	public PathIterator getPathIterator(AffineTransform at) { return shp.getPathIterator(at); }

	public PathIterator getPathIterator(AffineTransform at, double flatness) { return shp.getPathIterator(at, flatness); }

	public Handler[] getHandlers(int type) {
		return type == STRETCHINGHANDLER ? shp.getStretchingHandlers() : type == SELECTHANDLER ? shp.getSelectHandlers() : null;
	}

	public Shape getInternalShape() { return shp; }

	public Rectangle getBounds() { return shp.getBounds(); }

	public boolean contains(double x, double y) { return shp.contains(x, y); }

	public boolean contains(Point2D p) { return shp.contains(p); }

	public boolean intersects(double x, double y, double w, double h) { return shp.intersects(x, y, w, h); }

	public boolean contains(double x, double y, double w, double h) { return shp.contains(x, y, w, h); }

	public boolean contains(Rectangle2D r) { return shp.contains(r); }

	public String toString() { return String.valueOf(shp); }
}
