// Stand-in of the host API: the named entries of one extension point, in insertion order.
package com.iver.utiles.extensionPoints;

import java.util.LinkedHashMap;

public class ExtensionPoint extends LinkedHashMap<String, Object> {
	private final String name;
	private String description;

	public ExtensionPoint(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public String getDescription() { return description; }

	public void setDescription(String d) { description = d; }
}
