// Replacement of the Quadri client library: a TIME_T attribute value, in milliseconds.
package es.vallavan.roads.quadri.values;

import java.util.Date;

public class TimeValue extends Value {
	private long value;

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public void setValue(Date value) {
		this.value = value == null ? 0 : value.getTime();
	}

	public Object toObject() {
		return value;
	}

	public void fromObject(Object o) {
		value = o == null ? 0 : (Long) o;
	}
}
