// Stand-in of the host API: a long value.
package com.hardcode.gdbms.engine.values;

public class LongValue extends NumericValue {
	private long value;

	public LongValue(long value) {
		this.value = value;
	}

	public long getValue() { return value; }

	public void setValue(long value) { this.value = value; }

	public Number getNumber() { return Long.valueOf(value); }
}
