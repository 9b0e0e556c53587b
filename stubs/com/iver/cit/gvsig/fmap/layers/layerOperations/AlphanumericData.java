// Stand-in of the host API: a layer with a table of attributes.
package com.iver.cit.gvsig.fmap.layers.layerOperations;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;

public interface AlphanumericData {
	SelectableDataSource getRecordset() throws DriverException;
}
