// Stand-in of the host API: a geometry with one z per vertex.
package com.iver.cit.gvsig.fmap.core;

public interface IGeometry3D extends IGeometry {
	double[] getZs();
}
