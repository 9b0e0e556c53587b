// Replacement of the Quadri client library: an attribute value read by AttributeSet.getValue or written by setValue.
package es.vallavan.roads.quadri.values;

public abstract class Value {
	/** The value as the model stores it. */
	public abstract Object toObject();

	/** Takes the value the model stores (null: back to the default). */
	public abstract void fromObject(Object o);
}
