// Stand-in of the host API: a writer of rows with geometries.
package com.iver.cit.gvsig.fmap.edition;

public interface ISpatialWriter extends IWriter {
	/** geometryType: an FShape type constant. */
	boolean canWriteGeometry(int geometryType);
}
