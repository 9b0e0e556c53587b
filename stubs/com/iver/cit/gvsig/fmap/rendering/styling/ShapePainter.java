// Stand-in of the host API: paints a shape with a style (a Color, an ISymbol, or anything else as black).
package com.iver.cit.gvsig.fmap.rendering.styling;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import com.iver.cit.gvsig.fmap.core.FPolygon2D;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.ISymbol;

public class ShapePainter {
	/** Paints shp (screen coordinates); i is unused. Polygons are filled, other shapes stroked. */
	public void paint(Graphics2D g, Shape shp, Object style, int i) {
		if (shp == null) return;
		if (style instanceof ISymbol && shp instanceof FShape) {
			((ISymbol) style).draw(g, null, (FShape) shp);
			return;
		}
		g.setColor(style instanceof Color ? (Color) style : Color.BLACK);
		if (shp instanceof FPolygon2D) g.fill(shp);
		g.draw(shp);
	}
}
