// Stand-in of the host API: a feature made of a geometry, attribute values and an id.
package com.iver.cit.gvsig.fmap.core;

import java.util.Arrays;

import com.hardcode.gdbms.engine.values.Value;

public class DefaultFeature implements IFeature {
	protected IGeometry geometry;
	protected Value[] attributes;
	protected String id;

	public DefaultFeature(IGeometry geom, Value[] att, String id) {
		this.geometry = geom;
		this.attributes = att == null ? new Value[0] : att;
		this.id = id;
	}

	public DefaultFeature(IGeometry geom, Value[] att) {
		this(geom, att, null);
	}

	public IGeometry getGeometry() { return geometry; }

	public void setGeometry(IGeometry geom) { geometry = geom; }

	public String getID() { return id; }

	public void setID(String id) { this.id = id; }

	/** The value at fieldIndex (it may be null). */
	public Value getAttribute(int fieldIndex) { return attributes[fieldIndex]; }

	public Value[] getAttributes() { return attributes; }

	public void setAttributes(Value[] att) { attributes = att; }

	/** A copy with a cloned geometry and a copy of the value array. */
	public IRow cloneRow() {
		return new DefaultFeature(geometry == null ? null : geometry.cloneGeometry(), attributes.clone(), id);
	}

	public String toString() { return "Feature " + id + " " + geometry + " " + Arrays.toString(attributes); }
}
