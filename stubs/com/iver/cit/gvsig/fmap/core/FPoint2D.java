// Stand-in of the host API: a point shape.
package com.iver.cit.gvsig.fmap.core;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.cresques.cts.ICoordTrans;

public class FPoint2D extends FShapeBase {
	protected Point2D p;

	public FPoint2D(double x, double y) {
		p = new Point2D.Double(x, y);
	}

	public FPoint2D(Point2D p) {
		this(p.getX(), p.getY());
	}

	public double getX() { return p.getX(); }

	public double getY() { return p.getY(); }

	GeneralPathX path() {
		GeneralPathX gp = new GeneralPathX();
		gp.moveTo(p.getX(), p.getY());
		return gp;
	}

	public Rectangle2D getBounds2D() { return new Rectangle2D.Double(p.getX(), p.getY(), 0, 0); }

	public int getShapeType() { return POINT; }

	public void transform(AffineTransform at) { at.transform(p, p); }

	public void reProject(ICoordTrans ct) { p = ct.convert(p, null); }

	public FShape cloneFShape() { return new FPoint2D(p.getX(), p.getY()); }

	public Handler[] getSelectHandlers() {
		return new Handler[] {new Handler() {
			public Point2D getPoint() { return (Point2D) p.clone(); }
			public void set(double x, double y) { p.setLocation(x, y); }
			public void move(double dx, double dy) { p.setLocation(p.getX() + dx, p.getY() + dy); }
		}};
	}
}
