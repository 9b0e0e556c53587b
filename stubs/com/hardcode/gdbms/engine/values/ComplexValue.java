// Stand-in of the host API: a value made of named sub-values (kept in insertion order).
package com.hardcode.gdbms.engine.values;

import java.util.LinkedHashMap;
import java.util.Set;

public class ComplexValue extends Value {
	private final LinkedHashMap<String, Value> values = new LinkedHashMap<String, Value>();

	public Value put(String name, Value v) { return values.put(name, v); }

	/** The sub-value called name, or null. */
	public Value get(String name) { return values.get(name); }

	/** The sub-field names, in insertion order. */
	public Set<String> keySet() { return values.keySet(); }

	public int size() { return values.size(); }

	public Object getObject() { return values; }

	public String toString() { return values.toString(); }
}
