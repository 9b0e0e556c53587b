// Stand-in of the host API: base class of writers.
package com.iver.cit.gvsig.fmap.edition.writers;

import com.iver.cit.gvsig.fmap.edition.IWriter;

public abstract class AbstractWriter implements IWriter {
	public boolean canAlterTable() { return false; }

	public boolean canSaveEdits() { return true; }
}
