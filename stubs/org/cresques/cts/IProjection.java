// Stand-in of the host API: a coordinate reference system.
package org.cresques.cts;

public interface IProjection {
	/** The code, such as "EPSG:23030". */
	String getAbrev();
}
