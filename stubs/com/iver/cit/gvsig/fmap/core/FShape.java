// Stand-in of the host API: a map shape (a java.awt.Shape with a type, handlers and in-place transforms).
package com.iver.cit.gvsig.fmap.core;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

import org.cresques.cts.ICoordTrans;

public interface FShape extends Shape {
	int NULL = 0, POINT = 1, LINE = 2, POLYGON = 4, TEXT = 8, MULTI = 16, MULTIPOINT = 32,
		CIRCLE = 64, ARC = 128, ELLIPSE = 256, Z = 512;
	int POINT3D = POINT | Z, LINE3D = LINE | Z, POLYGON3D = POLYGON | Z, MULTIPOINT3D = MULTIPOINT | Z;

	int getShapeType();

	/** Changes the coordinates of this shape. */
	void transform(AffineTransform at);

	void reProject(ICoordTrans ct);

	FShape cloneFShape();

	/** One handler per vertex, in path order. */
	Handler[] getSelectHandlers();

	Handler[] getStretchingHandlers();
}
