// Stand-in of the host API: a field value. Values of the same class holding equal contents are equal.
package com.hardcode.gdbms.engine.values;

import java.io.Serializable;

public abstract class Value implements Serializable {
	/** The Java object held (null for NullValue). */
	public abstract Object getObject();

	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) return false;
		Object a = getObject(), b = ((Value) o).getObject();
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		Object v = getObject();
		return v == null ? 0 : v.hashCode();
	}

	/** The held object's text ("" for a null). */
	public String toString() {
		Object v = getObject();
		return v == null ? "" : v.toString();
	}
}
