// Stand-in of the host API: what a database layer reads (table, fields, connection parameters).
package com.iver.cit.gvsig.fmap.drivers;

import java.awt.geom.Rectangle2D;

public class DBLayerDefinition {
	private String name, schema, tableName, whereClause, fieldGeometry, fieldID, srid, host, dataBase, user, password;
	private String[] fieldNames;
	private Rectangle2D workingArea;
	private int port;

	public String getName() { return name; }
	public void setName(String s) { name = s; }
	public String getSchema() { return schema; }
	public void setSchema(String s) { schema = s; }
	public String getTableName() { return tableName; }
	public void setTableName(String s) { tableName = s; }
	public String getWhereClause() { return whereClause; }
	public void setWhereClause(String s) { whereClause = s; }
	public String getFieldGeometry() { return fieldGeometry; }
	public void setFieldGeometry(String s) { fieldGeometry = s; }
	public String getFieldID() { return fieldID; }
	public void setFieldID(String s) { fieldID = s; }
	public String[] getFieldNames() { return fieldNames; }
	public void setFieldNames(String[] s) { fieldNames = s; }
	/** The index of name in getFieldNames(), or -1. */
	public int getIdFieldIndex(String fieldName) {
		for (int i = 0; fieldNames != null && i < fieldNames.length; i++) if (fieldNames[i].equals(fieldName)) return i;
		return -1;
	}
	public Rectangle2D getWorkingArea() { return workingArea; }
	public void setWorkingArea(Rectangle2D r) { workingArea = r; }
	public String getSRID_EPSG() { return srid; }
	public void setSRID_EPSG(String s) { srid = s; }
	public String getHost() { return host; }
	public void setHost(String s) { host = s; }
	public int getPort() { return port; }
	public void setPort(int p) { port = p; }
	public String getDataBase() { return dataBase; }
	public void setDataBase(String s) { dataBase = s; }
	public String getUser() { return user; }
	public void setUser(String s) { user = s; }
	public String getPassword() { return password; }
	public void setPassword(String s) { password = s; }
}
