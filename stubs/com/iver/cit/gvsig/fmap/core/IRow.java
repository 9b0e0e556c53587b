// Stand-in of the host API: a table row (id and attribute values).
package com.iver.cit.gvsig.fmap.core;

import com.hardcode.gdbms.engine.values.Value;

public interface IRow {
	String getID();

	void setID(String id);

	Value getAttribute(int fieldIndex);

	Value[] getAttributes();

	void setAttributes(Value[] att);

	IRow cloneRow();
}
