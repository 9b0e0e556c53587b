/* Stand-in of the host API: the host's move-geometry edition tool. */
package com.iver.cit.gvsig;

public class MoveGeometryExtension extends EditionToolExtension {
}
