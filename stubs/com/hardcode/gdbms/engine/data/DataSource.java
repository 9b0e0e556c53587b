// Stand-in of the host API: a readable table. Between start() and stop() its values can be read.
package com.hardcode.gdbms.engine.data;

import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.values.Value;

public interface DataSource {
	void start() throws DriverException;

	void stop() throws DriverException;

	String getName();

	long getRowCount() throws DriverException;

	int getFieldCount() throws DriverException;

	String getFieldName(int fieldId) throws DriverException;

	/** A java.sql.Types constant. */
	int getFieldType(int fieldId) throws DriverException;

	/** The index of the field called name, or -1. */
	int getFieldIndexByName(String name) throws DriverException;

	/** Never null: an empty field reads as a NullValue. */
	Value getFieldValue(long row, int fieldId) throws DriverException;
}
