// Stand-in of the host API: gives the projection for a code (one shared instance per code).
package org.cresques.cts;

import java.util.HashMap;

public class ProjectionPool {
	private static final HashMap<String, IProjection> POOL = new HashMap<String, IProjection>();

	public static synchronized IProjection get(final String abrev) {
		IProjection p = POOL.get(abrev);
		if (p == null) {
			p = new IProjection() {
				public String getAbrev() { return abrev; }
				public String toString() { return abrev; }
			};
			POOL.put(abrev, p);
		}
		return p;
	}
}
