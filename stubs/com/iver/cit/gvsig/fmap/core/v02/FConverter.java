// Stand-in of the host API: conversions between shapes, screen coordinates and JTS geometries.
package com.iver.cit.gvsig.fmap.core.v02;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

import com.iver.cit.gvsig.fmap.core.FMultiPoint2D;
import com.iver.cit.gvsig.fmap.core.FPoint2D;
import com.iver.cit.gvsig.fmap.core.FPolygon2D;
import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

public class FConverter {
	public static final double FLATNESS = 0.8;
	private static final GeometryFactory GF = new GeometryFactory();

	/** The geometry's shape through at, with coordinates rounded to whole pixels; null for a null geometry. */
	public static FShape transformToInts(IGeometry geom, AffineTransform at) {
		Shape s = geom.getInternalShape();
		if (s == null) return null;
		GeneralPathX gp = new GeneralPathX();
		double[] c = new double[6];
		for (PathIterator it = s.getPathIterator(at); !it.isDone(); it.next()) {
			int t = it.currentSegment(c);
			for (int i = 0; i < 6; i++) c[i] = Math.round(c[i]);
			switch (t) {
			case PathIterator.SEG_MOVETO: gp.moveTo(c[0], c[1]); break;
			case PathIterator.SEG_LINETO: gp.lineTo(c[0], c[1]); break;
			case PathIterator.SEG_QUADTO: gp.quadTo(c[0], c[1], c[2], c[3]); break;
			case PathIterator.SEG_CUBICTO: gp.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]); break;
			default: gp.closePath();
			}
		}
		if (s instanceof FPoint2D) {
			java.awt.geom.Point2D p = gp.getCurrentPoint();
			return new FPoint2D(p.getX(), p.getY());
		}
		if (s instanceof FMultiPoint2D) return new FMultiPoint2D(points(gp));
		if (s instanceof FPolygon2D) return new FPolygon2D(gp);
		return new FPolyline2D(gp);
	}

	private static FPoint2D[] points(Shape s) {
		ArrayList<FPoint2D> l = new ArrayList<FPoint2D>();
		double[] c = new double[6];
		for (PathIterator it = s.getPathIterator(null); !it.isDone(); it.next())
			if (it.currentSegment(c) != PathIterator.SEG_CLOSE) l.add(new FPoint2D(c[0], c[1]));
		return l.toArray(new FPoint2D[0]);
	}

	/** Coordinates of each sub-path of the flattened shape. */
	private static ArrayList<ArrayList<Coordinate>> parts(Shape s, boolean close) {
		ArrayList<ArrayList<Coordinate>> parts = new ArrayList<ArrayList<Coordinate>>();
		ArrayList<Coordinate> cur = null;
		double[] c = new double[6];
		for (PathIterator it = s.getPathIterator(null, FLATNESS); !it.isDone(); it.next()) {
			int t = it.currentSegment(c);
			if (t == PathIterator.SEG_MOVETO || cur == null) parts.add(cur = new ArrayList<Coordinate>());
			if (t == PathIterator.SEG_CLOSE) { if (!cur.isEmpty()) cur.add(new Coordinate(cur.get(0))); cur = null; }
			else cur.add(new Coordinate(c[0], c[1]));
		}
		if (close) for (ArrayList<Coordinate> p : parts)
			if (!p.isEmpty() && !p.get(0).equals2D(p.get(p.size() - 1))) p.add(new Coordinate(p.get(0)));
		return parts;
	}

	/** The JTS geometry of a shape: Point, MultiPoint, (Multi)LineString or Polygon; null for null. */
	public static Geometry java2d_to_jts(FShape shp) {
		if (shp == null) return null;
		if (shp instanceof FPoint2D) return GF.createPoint(new Coordinate(((FPoint2D) shp).getX(), ((FPoint2D) shp).getY()));
		if (shp instanceof FMultiPoint2D) {
			FPoint2D[] p = points(shp);
			Point[] jp = new Point[p.length];
			for (int i = 0; i < p.length; i++) jp[i] = GF.createPoint(new Coordinate(p[i].getX(), p[i].getY()));
			return GF.createMultiPoint(jp);
		}
		boolean polygon = shp instanceof FPolygon2D;
		ArrayList<ArrayList<Coordinate>> parts = parts(shp, polygon);
		if (polygon) {
			ArrayList<LinearRing> rings = new ArrayList<LinearRing>();
			for (ArrayList<Coordinate> p : parts) if (p.size() >= 4) rings.add(GF.createLinearRing(p.toArray(new Coordinate[0])));
			if (rings.isEmpty()) return GF.createPolygon(null, null);
			if (rings.size() == 1) return GF.createPolygon(rings.get(0), null);
			// Each ring of at least four points becomes a separate polygon in this stub, so a ring
			// lying inside another does not become its hole; gvSIG's FConverter instead sorts the
			// rings into shells and holes.
			Polygon[] polys = new Polygon[rings.size()];
			for (int i = 0; i < polys.length; i++) polys[i] = GF.createPolygon(rings.get(i), null);
			return GF.createMultiPolygon(polys);
		}
		ArrayList<LineString> lines = new ArrayList<LineString>();
		for (ArrayList<Coordinate> p : parts) {
			if (p.size() == 1) p.add(new Coordinate(p.get(0)));
			if (p.size() >= 2) lines.add(GF.createLineString(p.toArray(new Coordinate[0])));
		}
		if (lines.size() == 1) return lines.get(0);
		return GF.createMultiLineString(lines.toArray(new LineString[0]));
	}
}
