// Replacement of the Quadri client library: a DATE_T attribute value.
package es.vallavan.roads.quadri.values;

public class DateValue extends Value {
	private java.util.Date value = null;

	public java.util.Date getValue() {
		return value;
	}

	public void setValue(java.util.Date value) {
		this.value = value;
	}

	public Object toObject() {
		return value;
	}

	public void fromObject(Object o) {
		value = o == null ? null : (java.util.Date) o;
	}
}
