// Replacement of the Quadri client library: a BOOL_T attribute value.
package es.vallavan.roads.quadri.values;

public class BoolValue extends Value {
	private boolean value = false;

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public Object toObject() {
		return value;
	}

	public void fromObject(Object o) {
		value = o == null ? false : (Boolean) o;
	}
}
