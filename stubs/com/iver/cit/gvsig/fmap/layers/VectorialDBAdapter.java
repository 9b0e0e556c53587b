// Stand-in of the host API: a layer source over a database driver.
package com.iver.cit.gvsig.fmap.layers;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import com.hardcode.gdbms.engine.data.driver.ObjectDriver;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.drivers.IVectorialDatabaseDriver;
import com.iver.cit.gvsig.fmap.drivers.VectorialDriver;

public class VectorialDBAdapter implements ReadableVectorial {
	private IVectorialDatabaseDriver driver;
	private SelectableDataSource recordset;

	public void setDriver(IVectorialDatabaseDriver drv) {
		driver = drv;
		recordset = null;
	}

	public VectorialDriver getDriver() { return driver; }

	/** Made once per driver, so the selection is kept. */
	public synchronized SelectableDataSource getRecordset() {
		if (recordset == null && driver instanceof ObjectDriver) recordset = new SelectableDataSource((ObjectDriver) driver);
		return recordset;
	}

	public int getShapeCount() throws DriverException {
		try {
			return driver.getShapeCount();
		} catch (IOException e) {
			throw new DriverException(e);
		}
	}

	public IGeometry getShape(int index) throws DriverException {
		try {
			return driver.getShape(index);
		} catch (IOException e) {
			throw new DriverException(e);
		}
	}

	public Rectangle2D getFullExtent() throws DriverException {
		try {
			return driver.getFullExtent();
		} catch (IOException e) {
			throw new DriverException(e);
		}
	}

	public int getShapeType() { return driver.getShapeType(); }

	public IFeatureIterator getFeatureIterator(Rectangle2D r, String strEPSG) throws DriverException {
		return driver.getFeatureIterator(r, strEPSG);
	}
}
