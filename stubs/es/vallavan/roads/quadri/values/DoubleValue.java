// Replacement of the Quadri client library: a DOUBLE_T attribute value.
package es.vallavan.roads.quadri.values;

public class DoubleValue extends Value {
	private double value = 0;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public Object toObject() {
		return value;
	}

	public void fromObject(Object o) {
		value = o == null ? 0 : (Double) o;
	}
}
