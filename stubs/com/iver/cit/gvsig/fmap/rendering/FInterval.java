// Stand-in of the host API: the numeric interval [min, max] (strings are read as numbers when they are).
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.values.NumericValue;
import com.hardcode.gdbms.engine.values.Value;

public class FInterval implements IInterval {
	private final double min, max;

	public FInterval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() { return min; }

	public double getMax() { return max; }

	public boolean isInInterval(Value v) {
		double d;
		if (v instanceof NumericValue) d = ((NumericValue) v).doubleValue();
		else if (v == null) return false;
		else try {
			d = Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		return d >= min && d <= max;
	}

	public boolean equals(Object o) {
		return o instanceof FInterval && ((FInterval) o).min == min && ((FInterval) o).max == max;
	}

	public int hashCode() { return Double.valueOf(min).hashCode() * 31 + Double.valueOf(max).hashCode(); }

	/** "min-max". */
	public String toString() { return min + "-" + max; }
}
