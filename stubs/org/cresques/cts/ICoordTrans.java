// Stand-in of the host API: a transformation between two coordinate reference systems.
package org.cresques.cts;

import java.awt.geom.Point2D;

public interface ICoordTrans {
	IProjection getPOrig();

	IProjection getPDest();

	/** Converts ptOrig; writes into ptDest when it is not null and returns the result. */
	Point2D convert(Point2D ptOrig, Point2D ptDest);
}
