// Stand-in of the host API: a geometry placed on a line by linear referencing (see ShapeDSFactory).
package com.iver.cit.gvsig.fmap.core;

public interface IGeometryDS extends IGeometry {
}
