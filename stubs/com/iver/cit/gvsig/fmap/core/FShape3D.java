// Stand-in of the host API: a shape with one z per vertex.
package com.iver.cit.gvsig.fmap.core;

public interface FShape3D extends FShape {
	double[] getZs();
}
