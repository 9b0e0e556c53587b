// Stand-in of the host API: places points and stretches on a line with a linear referencing manager.
package com.iver.cit.gvsig.fmap.core;

import com.iver.cit.gvsig.fmap.crs.ILRSManager;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.exceptions.TooLowKpException;

public class ShapeDSFactory {
	private static class GeometryDS extends FGeometry implements IGeometryDS {
		GeometryDS(FShape shp) {
			super(shp);
		}
	}

	/** The point at position along line; getInternalShape() is an FPoint2D. */
	public static IGeometryDS createPoint2D(FPolyline2D line, double position, ILRSManager lrs)
			throws TooHighKpException, TooLowKpException {
		return new GeometryDS(new FPoint2D(lrs.getPoint(line, position)));
	}

	/** The stretch of line from positions[0] to positions[1]; getInternalShape() is an FPolyline2D. */
	public static IGeometryDS createLine2D(FPolyline2D line, double[] positions, ILRSManager lrs)
			throws TooHighKpException, TooLowKpException {
		return new GeometryDS(new FPolyline2D(lrs.getSubLine(line, positions[0], positions[1])));
	}
}
