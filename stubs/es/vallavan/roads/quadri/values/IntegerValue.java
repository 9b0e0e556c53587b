// Replacement of the Quadri client library: a INT_T attribute value.
package es.vallavan.roads.quadri.values;

public class IntegerValue extends Value {
	private int value = 0;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public Object toObject() {
		return value;
	}

	public void fromObject(Object o) {
		value = o == null ? 0 : (Integer) o;
	}
}
