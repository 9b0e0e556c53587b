// Stand-in of the host API: a int value.
package com.hardcode.gdbms.engine.values;

public class IntValue extends NumericValue {
	private int value;

	public IntValue(int value) {
		this.value = value;
	}

	public int getValue() { return value; }

	public void setValue(int value) { this.value = value; }

	public Number getNumber() { return Integer.valueOf(value); }
}
