// Replacement of the Quadri client library: a CHAR_T attribute value.
package es.vallavan.roads.quadri.values;

public class CharValue extends Value {
	private char value = ' ';

	public char getValue() {
		return value;
	}

	public void setValue(char value) {
		this.value = value;
	}

	public Object toObject() {
		return value;
	}

	public void fromObject(Object o) {
		value = o == null ? ' ' : (Character) o;
	}
}
