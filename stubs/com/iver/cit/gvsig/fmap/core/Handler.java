// Stand-in of the host API: a handle on one vertex of a shape; moving it changes the shape.
package com.iver.cit.gvsig.fmap.core;

import java.awt.geom.Point2D;

public interface Handler {
	Point2D getPoint();

	/** Moves the vertex to (x, y). */
	void set(double x, double y);

	/** Moves the vertex by (dx, dy). */
	void move(double dx, double dy);
}
