// Stand-in of the host API: the styles for each kind of shape (any objects ShapePainter understands).
package com.iver.cit.gvsig.fmap.rendering.styling;

import com.iver.cit.gvsig.fmap.core.FShape;

public class FStyle2D {
	private Object pointStyle, lineStyle, polygonStyle, textStyle;

	public Object getPointStyle2D() { return pointStyle; }

	public Object getLineStyle2D() { return lineStyle; }

	public Object getPolygonStyle2D() { return polygonStyle; }

	public Object getTextStyle2D() { return textStyle; }

	/** The style for an FShape type (3D types use their 2D style). */
	public Object getStyleFor(int shapeType) {
		switch (shapeType & ~FShape.Z) {
		case FShape.POINT: case FShape.MULTIPOINT: return pointStyle;
		case FShape.POLYGON: return polygonStyle;
		case FShape.TEXT: return textStyle;
		default: return lineStyle;
		}
	}
}
