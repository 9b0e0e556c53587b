// Stand-in of the host API: the plain IRowEdited.
package com.iver.cit.gvsig.fmap.edition;

import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.IRow;

/**
 * Id and attribute calls go to the wrapped row; cloneRow clones it, keeping status and index.
 */
public class DefaultRowEdited implements IRowEdited {
	private final IRow row;
	private final int status;
	private final int index;

	public DefaultRowEdited(IRow row, int status, int index) {
		this.row = row;
		this.status = status;
		this.index = index;
	}

	public int getStatus() { return status; }

	public int getIndex() { return index; }

	public IRow getLinkedRow() { return row; }

	public String getID() { return row.getID(); }

	public void setID(String id) { row.setID(id); }

	public Value getAttribute(int fieldIndex) { return row.getAttribute(fieldIndex); }

	public Value[] getAttributes() { return row.getAttributes(); }

	public void setAttributes(Value[] att) { row.setAttributes(att); }

	public IRow cloneRow() { return new DefaultRowEdited(row.cloneRow(), status, index); }

	public String toString() { return "Row " + index + " status " + status + ": " + row; }
}
