// Stand-in of the host API: a named set of properties with child entities (persistence).
package com.iver.utiles;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XMLEntity {
	private final LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
	private final ArrayList<XMLEntity> children = new ArrayList<XMLEntity>();

	public void putProperty(String key, Object value) { properties.put(key, String.valueOf(value)); }

	public String getStringProperty(String key) { return properties.get(key); }

	public boolean contains(String key) { return properties.containsKey(key); }

	public void addChild(XMLEntity child) { children.add(child); }

	public int getChildrenCount() { return children.size(); }

	public XMLEntity getChild(int i) { return children.get(i); }

	public String toString() { return properties + (children.isEmpty() ? "" : children.toString()); }
}
