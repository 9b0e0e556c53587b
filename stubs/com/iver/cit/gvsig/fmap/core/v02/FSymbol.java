// Stand-in of the host API: a simple symbol (filled polygons, stroked lines, dots for points).
package com.iver.cit.gvsig.fmap.core.v02;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import com.iver.cit.gvsig.fmap.core.FMultiPoint2D;
import com.iver.cit.gvsig.fmap.core.FPoint2D;
import com.iver.cit.gvsig.fmap.core.FPolygon2D;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.ISymbol;

public class FSymbol implements ISymbol {
	/** Point style of a square; any other style draws a round dot (the default). */
	public static final int SYMBOL_STYLE_MARKER_SQUARE = 1;

	private Color color = Color.BLACK;
	private Color outlineColor;
	private int size = 5;
	private boolean sizeInPixels = true;
	private int style;
	private float lineWidth = 1;
	private String description = "";

	/** shapeType: the FShape type this symbol is meant for; not kept, draw() works on any shape. */
	public FSymbol(int shapeType) {
	}

	public FSymbol(int shapeType, Color color) {
		this(shapeType);
		this.color = color;
	}

	public Color getColor() { return color; }

	public void setColor(Color c) { color = c; }

	/** The outline of polygons; null draws it in a darker fill colour. */
	public void setOutlineColor(Color c) { outlineColor = c; }

	/** Size of point marks, in pixels or in map units (see setSizeInPixels). */
	public void setSize(int s) { size = s; }

	public void setSizeInPixels(boolean b) { sizeInPixels = b; }

	public void setStyle(int s) { style = s; }

	public String getDescription() { return description; }

	/** Marker size in pixels (map-unit sizes go through at's scale; at least 3 pixels). */
	public double getPixelSize(AffineTransform at) {
		double px = sizeInPixels || at == null ? size : size * Math.abs(at.getScaleX());
		return Math.max(3, px);
	}

	public void draw(Graphics2D g, AffineTransform at, FShape shp) {
		if (shp == null) return;
		g.setStroke(new BasicStroke(lineWidth));
		if (shp instanceof FPoint2D) {
			drawPoint(g, at, (FPoint2D) shp);
		} else if (shp instanceof FMultiPoint2D) {
			FMultiPoint2D mp = (FMultiPoint2D) shp;
			for (int i = 0; i < mp.getNumPoints(); i++) drawPoint(g, at, mp.getPoint(i));
		} else if (shp instanceof FPolygon2D) {
			g.setColor(color);
			g.fill(shp);
			g.setColor(outlineColor != null ? outlineColor : color.darker());
			g.draw(shp);
		} else {
			g.setColor(color);
			g.draw(shp);
		}
	}

	private void drawPoint(Graphics2D g, AffineTransform at, FPoint2D p) {
		double s = getPixelSize(at);
		g.setColor(color);
		if (style == SYMBOL_STYLE_MARKER_SQUARE) g.fill(new Rectangle2D.Double(p.getX() - s / 2, p.getY() - s / 2, s, s));
		else g.fill(new Ellipse2D.Double(p.getX() - s / 2, p.getY() - s / 2, s, s));
	}

	public String toString() { return description != null && description.length() > 0 ? description : "FSymbol(" + color + ")"; }
}
