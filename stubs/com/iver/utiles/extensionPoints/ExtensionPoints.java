// Stand-in of the host API: extension points by name, each holding named entries.
package com.iver.utiles.extensionPoints;

import java.util.LinkedHashMap;

public class ExtensionPoints extends LinkedHashMap<String, ExtensionPoint> {
	/** Adds (or replaces) entry name of the extension point, creating the point when needed. */
	public synchronized void add(String extensionPointName, String name, Object extension) {
		ExtensionPoint ep = super.get(extensionPointName);
		if (ep == null) put(extensionPointName, ep = new ExtensionPoint(extensionPointName));
		ep.put(name, extension);
	}

	/** The extension point, or null when nothing was added to it. */
	public ExtensionPoint get(String extensionPointName) { return super.get(extensionPointName); }
}
