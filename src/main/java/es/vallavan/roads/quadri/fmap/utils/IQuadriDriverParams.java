/*
 * Table, fields, ID and geometry columns, EPSG code and filter for building a driver.
 */
package es.vallavan.roads.quadri.fmap.utils;

public interface IQuadriDriverParams {
	public String getTableName();
	public String[] getFields();
	public String getFidField();
	public String getGeomField();
	public String getEPSG();	
	public String getWhereClause();	
}
