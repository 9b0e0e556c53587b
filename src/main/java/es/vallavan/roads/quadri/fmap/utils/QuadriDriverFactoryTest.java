/*
 * Builds a QuadriFileDriver for one table of a fixed database file from caller-supplied
 * parameters. createDriver opens a file connection with empty user and password and binds the
 * table's feature type to the driver. It then hands the driver that connection together with a
 * layer definition that getLayerDefinition fills from the same parameters.
 */
package es.vallavan.roads.quadri.fmap.utils;

import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.DBLayerDefinition;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;

public class QuadriDriverFactoryTest {
	static String database="E:/proyectos/erasME/Database/NVDB_7609_T\u00b0nsberg.GDI";
	
	public static QuadriFileDriver createDriver(
			IQuadriDriverParams params) throws DBException {
		String conectionString="quadriFileDB:"+database;
		IQuadriConnection connection=new QuadriFileConnection();
		connection.setDataConnection(conectionString,"","");
		QuadriFileDriver driver= new QuadriFileDriver();
		FeatureTypeBinding fb=new FeatureTypeBinding(connection,driver,-1L,params.getTableName());
		driver.setFeatureType(fb);
		DBLayerDefinition lay= getLayerDefinition(params);
		driver.setData(connection,lay);
		return driver;

	}
	
	protected static DBLayerDefinition getLayerDefinition(
			IQuadriDriverParams params) {
		DBLayerDefinition lyrDef=new DBLayerDefinition();
		lyrDef.setName(params.getTableName());
		lyrDef.setSchema(null);
		lyrDef.setTableName(params.getTableName());
		lyrDef.setWhereClause(params.getWhereClause());
		lyrDef.setFieldGeometry(params.getGeomField());
		lyrDef.setFieldNames(params.getFields());
		lyrDef.setFieldID(params.getFidField());
		lyrDef.setSRID_EPSG(params.getEPSG());
		// The file path fills both host and database and the port is 0, matching the file
		// connection opened in createDriver.
		lyrDef.setHost(database);
		lyrDef.setPort(0);
		lyrDef.setDataBase(database);
		lyrDef.setUser("");
		lyrDef.setPassword("");
		return lyrDef;
	}	
}
