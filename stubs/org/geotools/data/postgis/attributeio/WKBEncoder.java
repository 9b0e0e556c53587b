// Stand-in of the host API: writes a JTS geometry as WKB (through JTS's WKBWriter).
package org.geotools.data.postgis.attributeio;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBWriter;

public class WKBEncoder {
	/** null for a null geometry. */
	public static byte[] encodeGeometry(Geometry geom) {
		return geom == null ? null : new WKBWriter().write(geom);
	}
}
