// Stand-in of the host API: facts a driver tells about itself.
package com.iver.cit.gvsig.fmap.drivers;

public class DriverAttributes {
	private boolean loadedInMemory;

	public boolean isLoadedInMemory() { return loadedInMemory; }

	public void setLoadedInMemory(boolean b) { loadedInMemory = b; }
}
