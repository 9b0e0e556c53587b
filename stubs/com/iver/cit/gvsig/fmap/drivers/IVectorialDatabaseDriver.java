// Stand-in of the host API: a vectorial driver over a database table, set up with setData.
package com.iver.cit.gvsig.fmap.drivers;

import java.awt.geom.Rectangle2D;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.layers.XMLException;
import com.iver.utiles.XMLEntity;

public interface IVectorialDatabaseDriver extends VectorialDriver {
	String getConnectionString(String host, String port, String db, String user, String pw);

	String getConnectionStringBeginning();

	int getDefaultPort();

	String[] getTableNames(IConnection conn, String dbName) throws DBException;

	String[] getAllFields(IConnection conn, String tableName) throws DBException;

	String[] getAllFieldTypeNames(IConnection conn, String tableName) throws DBException;

	String[] getIdFieldsCandidates(IConnection conn, String tableName) throws DBException;

	String[] getGeometryFieldsCandidates(IConnection conn, String tableName) throws DBException;

	String getGeometryField(String fieldName);

	void setData(IConnection conn, DBLayerDefinition lyrDef) throws DBException;

	IConnection getConnection();

	DBLayerDefinition getLyrDef();

	String getTableName();

	String[] getFields();

	String getWhereClause();

	int getRowIndexByFID(IFeature feature);

	IFeatureIterator getFeatureIterator(Rectangle2D r, String strEPSG) throws DriverException;

	IFeatureIterator getFeatureIterator(Rectangle2D r, String strEPSG, String[] alphaNumericFieldsNeeded) throws DriverException;

	Rectangle2D getWorkingArea();

	void setWorkingArea(Rectangle2D wa);

	void open() throws DriverException;

	void load() throws DriverException;

	void close();

	void remove();

	XMLEntity getXMLEntity();

	void setXMLEntity(XMLEntity xml) throws XMLException;
}
