// Stand-in of the host API: creates values.
package com.hardcode.gdbms.engine.values;

import java.util.Date;

public class ValueFactory {
	public static IntValue createValue(int v) { return new IntValue(v); }

	public static LongValue createValue(long v) { return new LongValue(v); }

	public static DoubleValue createValue(double v) { return new DoubleValue(v); }

	public static BooleanValue createValue(boolean v) { return new BooleanValue(v); }

	public static StringValue createValue(String v) { return new StringValue(v); }

	public static DateValue createValue(Date v) { return new DateValue(v); }

	public static NullValue createNullValue() { return new NullValue(); }

	/** An empty ComplexValue; a non-empty text "a=x;b=y" gives string sub-values a and b. */
	public static ComplexValue createComplexValue(String text) {
		ComplexValue c = new ComplexValue();
		if (text != null) for (String part : text.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0) c.put(part.substring(0, eq).trim(), new StringValue(part.substring(eq + 1)));
		}
		return c;
	}
}
