// Stand-in of the host API: a double value.
package com.hardcode.gdbms.engine.values;

public class DoubleValue extends NumericValue {
	private double value;

	public DoubleValue(double value) {
		this.value = value;
	}

	public double getValue() { return value; }

	public void setValue(double value) { this.value = value; }

	public Number getNumber() { return Double.valueOf(value); }
}
