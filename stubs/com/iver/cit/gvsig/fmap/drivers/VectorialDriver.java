// Stand-in of the host API: a driver giving shapes by index.
package com.iver.cit.gvsig.fmap.drivers;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import com.iver.cit.gvsig.fmap.core.IGeometry;

public interface VectorialDriver {
	String getName();

	/** An FShape type constant. */
	int getShapeType();

	int getShapeCount() throws IOException;

	IGeometry getShape(int index) throws IOException;

	Rectangle2D getFullExtent() throws IOException;

	DriverAttributes getDriverAttributes();

	boolean isWritable();

	void reload() throws IOException;
}
