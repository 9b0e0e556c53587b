// Stand-in of the host API: iterates the features of a driver; close it when done.
package com.iver.cit.gvsig.fmap.drivers;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.IFeature;

public interface IFeatureIterator {
	boolean hasNext() throws DriverException;

	IFeature next() throws DriverException;

	void closeIterator() throws DriverException;
}
