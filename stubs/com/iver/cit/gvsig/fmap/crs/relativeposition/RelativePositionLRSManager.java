// Stand-in of the host API: positions as fractions of the line's length (0 first vertex, 1 last).
package com.iver.cit.gvsig.fmap.crs.relativeposition;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;
import com.iver.cit.gvsig.fmap.crs.ILRSManager;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.exceptions.TooLowKpException;

public class RelativePositionLRSManager implements ILRSManager {

	/** Vertices of the flattened line; a moveTo after the first adds no length. */
	private static ArrayList<Point2D> vertices(FPolyline2D line, ArrayList<Double> cum) {
		ArrayList<Point2D> pts = new ArrayList<Point2D>();
		double[] c = new double[6];
		double len = 0;
		for (PathIterator it = line.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
			int t = it.currentSegment(c);
			if (t == PathIterator.SEG_CLOSE) { if (pts.isEmpty()) continue; c[0] = pts.get(0).getX(); c[1] = pts.get(0).getY(); }
			Point2D p = new Point2D.Double(c[0], c[1]);
			if (!pts.isEmpty() && t != PathIterator.SEG_MOVETO) len += p.distance(pts.get(pts.size() - 1));
			pts.add(p);
			cum.add(len);
		}
		return pts;
	}

	private static void check(double position) throws TooHighKpException, TooLowKpException {
		if (position < 0) throw new TooLowKpException("Position " + position + " is below 0");
		if (position > 1) throw new TooHighKpException("Position " + position + " is above 1");
	}

	private static Point2D at(ArrayList<Point2D> pts, ArrayList<Double> cum, double d) {
		for (int i = 1; i < pts.size(); i++) {
			if (cum.get(i) >= d && cum.get(i) > cum.get(i - 1)) {
				double f = (d - cum.get(i - 1)) / (cum.get(i) - cum.get(i - 1));
				Point2D a = pts.get(i - 1), b = pts.get(i);
				return new Point2D.Double(a.getX() + f * (b.getX() - a.getX()), a.getY() + f * (b.getY() - a.getY()));
			}
		}
		return (Point2D) pts.get(d <= 0 ? 0 : pts.size() - 1).clone();
	}

	public Point2D getPoint(FPolyline2D line, double position) throws TooHighKpException, TooLowKpException {
		check(position);
		ArrayList<Double> cum = new ArrayList<Double>();
		ArrayList<Point2D> pts = vertices(line, cum);
		if (pts.isEmpty()) return null;
		return at(pts, cum, position * cum.get(cum.size() - 1));
	}

	public GeneralPathX getSubLine(FPolyline2D line, double start, double end) throws TooHighKpException, TooLowKpException {
		check(start);
		check(end);
		ArrayList<Double> cum = new ArrayList<Double>();
		ArrayList<Point2D> pts = vertices(line, cum);
		GeneralPathX gp = new GeneralPathX();
		if (pts.isEmpty()) return gp;
		double total = cum.get(cum.size() - 1), d1 = Math.min(start, end) * total, d2 = Math.max(start, end) * total;
		ArrayList<Point2D> sub = new ArrayList<Point2D>();
		sub.add(at(pts, cum, d1));
		for (int i = 0; i < pts.size(); i++) if (cum.get(i) > d1 && cum.get(i) < d2) sub.add(pts.get(i));
		sub.add(at(pts, cum, d2));
		if (start > end) Collections.reverse(sub);
		for (int i = 0; i < sub.size(); i++) {
			if (i == 0) gp.moveTo(sub.get(i).getX(), sub.get(i).getY());
			else gp.lineTo(sub.get(i).getX(), sub.get(i).getY());
		}
		return gp;
	}
}
