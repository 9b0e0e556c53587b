// Stand-in of the host API: what a database layer reads (table, fields, connection parameters).
package com.iver.cit.gvsig.fmap.drivers;

import java.awt.geom.Rectangle2D;

public class DBLayerDefinition {
	private String tableName;
	private String[] fieldNames;

	// Only the table name and the field names are read back; the other settings are not kept.
	public void setName(String s) {}
	public void setSchema(String s) {}
	public String getTableName() { return tableName; }
	public void setTableName(String s) { tableName = s; }
	public void setWhereClause(String s) {}
	public void setFieldGeometry(String s) {}
	public void setFieldID(String s) {}
	public String[] getFieldNames() { return fieldNames; }
	public void setFieldNames(String[] s) { fieldNames = s; }
	public void setWorkingArea(Rectangle2D r) {}
	public void setSRID_EPSG(String s) {}
	public void setHost(String s) {}
	public void setPort(int p) {}
	public void setDataBase(String s) {}
	public void setUser(String s) {}
	public void setPassword(String s) {}
}
