// Stand-in of the host API: the value of an empty field (prints as "").
package com.hardcode.gdbms.engine.values;

public class NullValue extends Value {
	public Object getObject() { return null; }
}
