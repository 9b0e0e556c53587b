/* Stand-in of the host API: the host's insert-polygon edition tool. */
package com.iver.cit.gvsig;

public class InsertPolygonExtension extends EditionToolExtension {
}
