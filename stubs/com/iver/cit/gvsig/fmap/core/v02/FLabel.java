// Stand-in of the host API: a text label at a point.
package com.iver.cit.gvsig.fmap.core.v02;

import com.iver.cit.gvsig.fmap.core.FShape;

public class FLabel {
	/** A label of the shape (nothing reads its text or position, so it keeps none). */
	public static FLabel createFLabel(FShape shp) {
		return new FLabel();
	}
}
