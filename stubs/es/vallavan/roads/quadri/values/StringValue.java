// Replacement of the Quadri client library: a STRING_T attribute value.
package es.vallavan.roads.quadri.values;

public class StringValue extends Value {
	private String value = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Object toObject() {
		return value;
	}

	public void fromObject(Object o) {
		value = o == null ? "" : (String) o;
	}
}
