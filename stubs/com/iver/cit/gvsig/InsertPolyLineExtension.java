/* Stand-in of the host API: the host's insert-polyline edition tool. */
package com.iver.cit.gvsig;

public class InsertPolyLineExtension extends EditionToolExtension {
}
