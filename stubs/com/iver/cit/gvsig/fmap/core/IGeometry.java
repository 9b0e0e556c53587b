// Stand-in of the host API: a geometry of a feature (wraps an FShape, see getInternalShape).
package com.iver.cit.gvsig.fmap.core;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.cresques.cts.ICoordTrans;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.v02.FLabel;
import com.iver.cit.gvsig.fmap.rendering.styling.FStyle2D;
import com.vividsolutions.jts.geom.Geometry;

public interface IGeometry extends Shape {
	int SELECTHANDLER = 0;
	int STRETCHINGHANDLER = 1;

	void draw(Graphics2D g, ViewPort vp, ISymbol symbol);

	void draw(Graphics2D g, ViewPort vp, FStyle2D symbol);

	/** Draws the geometry converted to screen (integer) coordinates with vp's transform. */
	void drawInts(Graphics2D g, ViewPort vp, ISymbol symbol);

	/** Changes the coordinates of the geometry. */
	void transform(AffineTransform at);

	boolean intersects(Rectangle2D r);

	boolean fastIntersects(double x, double y, double w, double h);

	Rectangle2D getBounds2D();

	Rectangle2D reCalculateBounds2D();

	Geometry toJTSGeometry();

	byte[] toWKB() throws IOException;

	FLabel[] createLabels(int position, boolean duplicates);

	/** An FShape type constant. */
	int getGeometryType();

	IGeometry cloneGeometry();

	void reProject(ICoordTrans ct);

	PathIterator getPathIterator(AffineTransform at);

	/** SELECTHANDLER (0) or STRETCHINGHANDLER (1). */
	Handler[] getHandlers(int type);

	/** The wrapped shape itself (an FShape), or null for a null geometry. */
	Shape getInternalShape();
}
