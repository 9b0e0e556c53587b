// Stand-in of the host API: draws a shape already in screen coordinates.
package com.iver.cit.gvsig.fmap.core;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public interface ISymbol {
	/** shp is in screen coordinates; at (map to screen) only scales sizes given in map units. */
	void draw(Graphics2D g, AffineTransform at, FShape shp);

	String getDescription();
}
