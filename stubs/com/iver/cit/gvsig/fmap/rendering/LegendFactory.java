// Stand-in of the host API: creates legends.
package com.iver.cit.gvsig.fmap.rendering;

import java.awt.Color;

import com.iver.cit.gvsig.fmap.core.v02.FSymbol;

public class LegendFactory {
	/** One FSymbol (blue, polygons light blue) for every feature. */
	public static SingleSymbolLegend createSingleSymbolLegend(int shapeType) {
		FSymbol s = new FSymbol(shapeType, (shapeType & 4) != 0 ? new Color(150, 190, 230, 110) : new Color(30, 80, 200));
		s.setOutlineColor(new Color(30, 80, 200));
		return new SingleSymbolLegend(shapeType, s);
	}
}
