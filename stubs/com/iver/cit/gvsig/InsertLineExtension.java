/* Stand-in of the host API: the host's insert-line edition tool. */
package com.iver.cit.gvsig;

public class InsertLineExtension extends EditionToolExtension {
}
