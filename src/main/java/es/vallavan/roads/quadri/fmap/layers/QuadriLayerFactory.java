package es.vallavan.roads.quadri.fmap.layers;

import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.DBLayerDefinition;
import com.iver.cit.gvsig.fmap.drivers.IConnection;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.cit.gvsig.fmap.layers.VectorialDBAdapter;
import com.iver.cit.gvsig.fmap.rendering.LegendFactory;

import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;

import java.awt.geom.Rectangle2D;

import org.cresques.cts.IProjection;

public class QuadriLayerFactory {

	public static FlyrQuadri createQuadriLayer(MapControl mapcontrol,
			FeatureTypeBinding featureType, Rectangle2D workingArea, IProjection _proj,
			DBLayerDefinition layerDefinition, IConnection conection)throws DBException, FieldNotFoundException, DriverException{
		
		// get the quadri driver from the manager
		QuadriFileDriver driver = (QuadriFileDriver)LayerFactory.getDM().getDriver(QuadriFileDriver.getDriverName());
		// create the layer
		FlyrQuadri layer = new FlyrQuadri(driver);

		// set the name of the layer
		layer.setName(PluginServices.getText(FlyrQuadri.class, layerDefinition.getTableName()));

		// set the working area, if exists
		if(workingArea!=null) {
			// A null area leaves the driver's working area untouched.
			driver.setWorkingArea(workingArea);
		}
		// set the editing table and the features to edit
		driver.setFeatureType(featureType);
		// The driver must be fully configured before setSource, which reads isNetElementsSelected
		// from it.
		driver.setData(conection, layerDefinition);

		// Set VectorialDBAdapter
		VectorialDBAdapter dbAdapter = new VectorialDBAdapter();
		dbAdapter.setDriver(driver);

		// Must come before getShapeType and the listener setup, which both read from this source.
		layer.setSource(dbAdapter);

		// Set coordinate system
		layer.setProjection(_proj);

		// Set a default single symbol legend
		layer.setLegend(LegendFactory.createSingleSymbolLegend(layer.getShapeType()));
		
		
		// Attaching the listener
		QuadriLayerListener listener = new QuadriLayerListener(layer);
		// The same listener handles layer events, to toggle the editing tools, and selection
		// events on the recordset.
		layer.addLayerListener(listener);
		layer.getSource().getRecordset().addSelectionListener(listener);
		
		return layer;
	}

}
