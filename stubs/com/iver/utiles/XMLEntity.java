// Stand-in of the host API: a named set of properties with child entities (persistence).
package com.iver.utiles;

public class XMLEntity {
}
