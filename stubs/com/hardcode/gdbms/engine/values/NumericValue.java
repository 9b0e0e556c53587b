// Stand-in of the host API: a numeric value.
package com.hardcode.gdbms.engine.values;

public abstract class NumericValue extends Value {
	public abstract Number getNumber();

	public Object getObject() { return getNumber(); }

	public int intValue() { return getNumber().intValue(); }

	public long longValue() { return getNumber().longValue(); }

	public double doubleValue() { return getNumber().doubleValue(); }
}
