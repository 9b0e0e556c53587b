// Stand-in of the host API: a driver that gives a table of values.
package com.hardcode.gdbms.engine.data.driver;

import com.hardcode.gdbms.engine.data.DataSourceFactory;
import com.hardcode.gdbms.engine.data.edition.DataWare;
import com.hardcode.gdbms.engine.values.Value;

public interface ObjectDriver {
	String getName();

	int[] getPrimaryKeys() throws DriverException;

	void write(DataWare dataWare) throws DriverException;

	void setDataSourceFactory(DataSourceFactory dsf);

	int getFieldCount() throws DriverException;

	String getFieldName(int fieldId) throws DriverException;

	/** A java.sql.Types constant. */
	int getFieldType(int fieldId) throws DriverException;

	int getFieldWidth(int fieldId) throws DriverException;

	/** May be null for an empty field. */
	Value getFieldValue(long rowIndex, int fieldId) throws DriverException;

	long getRowCount() throws DriverException;
}
