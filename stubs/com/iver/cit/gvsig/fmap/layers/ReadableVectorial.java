// Stand-in of the host API: the source of a vector layer (shapes, features and the recordset).
package com.iver.cit.gvsig.fmap.layers;

import java.awt.geom.Rectangle2D;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.drivers.VectorialDriver;

public interface ReadableVectorial {
	VectorialDriver getDriver();

	/** The table of the driver with the layer's selection; null when the driver has no table. */
	SelectableDataSource getRecordset();

	int getShapeCount() throws DriverException;

	/** The geometry of row index (null for a removed row while editing). */
	IGeometry getShape(int index) throws DriverException;

	Rectangle2D getFullExtent() throws DriverException;

	int getShapeType() throws DriverException;

	/** The features to draw in r (all of them where the source cannot filter); close it when done. */
	IFeatureIterator getFeatureIterator(Rectangle2D r, String strEPSG) throws DriverException;
}
