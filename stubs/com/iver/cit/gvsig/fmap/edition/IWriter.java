// Stand-in of the host API: writes edited rows: preProcess(), process(row) for each, postProcess().
package com.iver.cit.gvsig.fmap.edition;

public interface IWriter {
	void preProcess() throws EditionException;

	void process(IRowEdited row) throws EditionException;

	void postProcess() throws EditionException;

	String getName();

	/** sqlType: a java.sql.Types constant. */
	boolean canWriteAttribute(int sqlType);

	boolean canAlterTable();

	boolean canSaveEdits();
}
