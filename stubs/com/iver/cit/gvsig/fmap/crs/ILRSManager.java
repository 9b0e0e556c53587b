// Stand-in of the host API: linear referencing, positions along a line.
package com.iver.cit.gvsig.fmap.crs;

import java.awt.geom.Point2D;

import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.exceptions.TooLowKpException;

public interface ILRSManager {
	Point2D getPoint(FPolyline2D line, double position) throws TooHighKpException, TooLowKpException;

	/** The part of line between the two positions, running from start to end. */
	GeneralPathX getSubLine(FPolyline2D line, double start, double end) throws TooHighKpException, TooLowKpException;
}
