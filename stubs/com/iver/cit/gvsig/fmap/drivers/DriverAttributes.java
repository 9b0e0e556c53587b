// Stand-in of the host API: facts a driver tells about itself.
package com.iver.cit.gvsig.fmap.drivers;

public class DriverAttributes {
	/** Nothing reads this back, so it is not kept. */
	public void setLoadedInMemory(boolean b) {}
}
