// Stand-in of the host API: the registered driver classes, by name.
package com.iver.cit.gvsig.fmap.layers;

import java.io.File;
import java.util.LinkedHashMap;

public class DriverManager {
	private final LinkedHashMap<String, Class<?>> drivers = new LinkedHashMap<String, Class<?>>();

	/** Registers driver class cls under name (dir, the driver's folder, is not used). */
	public synchronized void addDriver(File dir, String name, Class<?> cls) {
		drivers.put(name, cls);
	}

	/** A NEW instance of the class registered as name, or null when none is. */
	public synchronized Object getDriver(String name) {
		Class<?> c = drivers.get(name);
		if (c == null) return null;
		try {
			return c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create driver " + name, e);
		}
	}
}
