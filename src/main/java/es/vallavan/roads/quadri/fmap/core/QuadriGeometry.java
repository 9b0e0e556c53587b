/*
 * Wraps a network element shape so it can serve as an IGeometry3D, passing most geometry queries
 * straight to the wrapped shape. Drawing works on a copy moved by the view's affine transform, so
 * the wrapped shape keeps its coordinates. transform and reProject change the wrapped shape itself
 * and clear the cached bounds. drawInts chooses the shared node or reflink symbol from
 * SymbologyFactory by the element's kind code.
 */
package es.vallavan.roads.quadri.fmap.core;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.GeneralPathXIterator;
import com.iver.cit.gvsig.fmap.core.Handler;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.IGeometry3D;
import com.iver.cit.gvsig.fmap.core.ISymbol;
import com.iver.cit.gvsig.fmap.core.v02.FConverter;
import com.iver.cit.gvsig.fmap.core.v02.FLabel;
import com.iver.cit.gvsig.fmap.rendering.styling.FStyle2D;
import com.iver.cit.gvsig.fmap.rendering.styling.ShapePainter;
import com.vividsolutions.jts.geom.Geometry;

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

public class QuadriGeometry implements IGeometry3D {

	/**
	 * getInternalShape hands this shape out directly, so changes made through it do not clear
	 * bounds2D.
	 */
	private NetElement shp;
	private Rectangle2D bounds2D;
	private ShapePainter shpPainter = new ShapePainter();
	public QuadriGeometry(NetElement shp) {
		this.shp = shp;
	}

	public void draw(Graphics2D g, ViewPort vp, FStyle2D symbol){
		// Applies the view transform to a copy of the wrapped shape before painting.
		FShape shpTrans = shp.cloneFShape();
		shpTrans.transform(vp.getAffineTransform());
		// Si has llegado aquí, entonces es que deberías pintarte.
		switch (shp.getShapeType()) {
		// The style follows the shape type; a type other than these four paints nothing.
		case FShape.POINT:
			shpPainter.paint(g, shpTrans, symbol.getPointStyle2D(), 0);
			break;
		case FShape.LINE:
			shpPainter.paint(g, shpTrans, symbol.getLineStyle2D(), 0);
			break;
		case FShape.POLYGON:
			shpPainter.paint(g, shpTrans, symbol.getPolygonStyle2D(), 0);
			break;
		case FShape.TEXT:
			shpPainter.paint(g, shpTrans, symbol.getTextStyle2D(), 0);
			break;
		}
	}
	
	/**
	 * The symbol gets the view transform as well as the copy that is already transformed.
	 */
	public void draw(Graphics2D g, ViewPort vp, ISymbol symbol) {
		FShape shpTrans = shp.cloneFShape();
		shpTrans.transform(vp.getAffineTransform());
		symbol.draw(g, vp.getAffineTransform(), shpTrans);
	}

	/**
	 * Nodes always use the shared node symbol and reflinks the shared reflink symbol, whatever
	 * symbol is passed in. Any failure is printed and that element is not drawn.
	 */
	public void drawInts(Graphics2D g, ViewPort vp, ISymbol symbol) {
		try
		{
			// Builds the shape to draw from this geometry and the view transform through
			// FConverter.transformToInts.
			FShape shint = FConverter.transformToInts(this, vp.getAffineTransform());
			// Any kind code other than Node.TYPE, such as the Reflink code 1, takes the reflink
			// symbol.
			if (shp.getQuadriType()==Node.TYPE)
				SymbologyFactory.getNodeSymbol().draw(g, vp.getAffineTransform(), shint);
			else
				SymbologyFactory.getRefLinkSymbol().draw(g, vp.getAffineTransform(), shint);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void transform(AffineTransform at) {
		shp.transform(at);
		// The shape has moved, so the cached bounds are dropped and recomputed on the next
		// getBounds2D.
		bounds2D = null;
	}

	public boolean intersects(Rectangle2D r) {
		return shp.intersects(r);
	}

	public Rectangle2D getBounds2D() {
		// Computed on the first call and then reused until transform or reProject clears it.
		// reCalculateBounds2D asks the shape again without updating this cache.
		if (bounds2D == null) {
			bounds2D = shp.getBounds2D();
		}
		return bounds2D;
	}

	public Rectangle2D reCalculateBounds2D() {
		return shp.getBounds2D();
	}

	public Geometry toJTSGeometry() {
		return FConverter.java2d_to_jts(shp);
	}

	/**
	 * Ignores position and duplicates and always returns one label built from the wrapped shape.
	 */
	public FLabel[] createLabels(int position, boolean duplicates) {
		FLabel[] aux = new FLabel[1];
		aux[0] = FLabel.createFLabel(shp);
		return aux;
	}

	public int getGeometryType() {
		return shp.getShapeType();
	}

	public IGeometry cloneGeometry() {
		// The clone wraps a new shape, so transforming it leaves this geometry alone, though a
		// Reflink clone still shares its parts list.
		return new QuadriGeometry((NetElement)shp.cloneFShape());
	}

	public void reProject(ICoordTrans ct) {
		shp.reProject(ct);
		bounds2D = null;
	}

	public PathIterator getPathIterator(AffineTransform at) {
		// The wrapped shape's iterator must be a GeneralPathXIterator, or the cast throws
		// ClassCastException.
		return (GeneralPathXIterator)shp.getPathIterator(at);
	}
	
	public boolean fastIntersects(double x, double y, double w, double h) {
		return shp.intersects(x, y, w, h);
	}

	public byte[] toWKB() throws IOException {
		// Goes through the JTS conversion, so it encodes whatever toJTSGeometry produces.
		return WKBEncoder.encodeGeometry(this.toJTSGeometry());
	}
	
	public double[] getZs() {
		return shp.getZs();
	}

	public Handler[] getHandlers(int type) {
		// 1: stretching handlers, 0: select handlers
		if (type == STRETCHINGHANDLER)
			return shp.getStretchingHandlers();
		else if (type == SELECTHANDLER)
			return shp.getSelectHandlers();
		// Any other handler type gets null rather than an empty array.
		return null;
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return shp.getPathIterator(at, flatness);
	}

	public boolean contains(double x, double y) {
		return shp.contains(x, y);
	}

	public boolean contains(double x, double y, double w, double h) {
		return shp.contains(x, y, w, h);
	}

	public boolean intersects(double x, double y, double w, double h) {
		return shp.intersects(x, y, w, h);
	}

	public Rectangle getBounds() {
		return shp.getBounds();
	}

	public boolean contains(Point2D p) {
		return shp.contains(p);
	}

	public boolean contains(Rectangle2D r) {
		return shp.contains(r);
	}

	public Shape getInternalShape() {
		return this.shp;
	}

	
}
