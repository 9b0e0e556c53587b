/*
 * Keeps the editing tools and the locational attribute windows in step with one quadri layer. When
 * editing starts on a layer that holds net elements, the insert and move geometry tools are
 * hidden, and they return when editing ends. The listener also registers itself on the editable
 * adapter for edition events, which it ignores. A selection change reads the QUADRIID of the first
 * selected row and passes it either to the net element selection or to the layer's attribute
 * window.
 */
package es.vallavan.roads.quadri.fmap.layers;

import com.hardcode.gdbms.engine.data.DataSource;
import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.values.LongValue;
import com.hardcode.gdbms.engine.values.NullValue;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.andami.PluginServices;
import com.iver.andami.plugins.ExtensionDecorator;
import com.iver.cit.gvsig.InsertLineExtension;
import com.iver.cit.gvsig.InsertPolyLineExtension;
import com.iver.cit.gvsig.InsertPolygonExtension;
import com.iver.cit.gvsig.MoveGeometryExtension;
import com.iver.cit.gvsig.fmap.core.IRow;
import com.iver.cit.gvsig.fmap.edition.AfterFieldEditEvent;
import com.iver.cit.gvsig.fmap.edition.AfterRowEditEvent;
import com.iver.cit.gvsig.fmap.edition.BeforeFieldEditEvent;
import com.iver.cit.gvsig.fmap.edition.BeforeRowEditEvent;
import com.iver.cit.gvsig.fmap.edition.EditionEvent;
import com.iver.cit.gvsig.fmap.edition.IEditionListener;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.fmap.layers.FBitSet;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.LayerEvent;
import com.iver.cit.gvsig.fmap.layers.LayerListener;
import com.iver.cit.gvsig.fmap.layers.SelectionEvent;
import com.iver.cit.gvsig.fmap.layers.SelectionListener;

import es.vallavan.roads.quadri.gui.locationalattributes.LocationalAttributeWindow;
import es.vallavan.roads.quadri.gui.locationalattributes.LocationalAttributesWindowFactory;

public class QuadriLayerListener implements LayerListener, SelectionListener,IEditionListener {
	private FlyrQuadri layer = null;
	
	public QuadriLayerListener(FlyrQuadri l)
	{
		layer = l;
	}
	
	public void activationChanged(LayerEvent e) {}

	public void editionChanged(LayerEvent e) {
		// The cast expects the layer source to be a VectorialEditableAdapter while editing; the
		// listener is added to it each time editing starts.
		if (e.getSource().isEditing()){
			 if (layer.isNetElementsSelected()){
				disableEditionTools();
			 }
			 VectorialEditableAdapter vea = (VectorialEditableAdapter)((FLyrVect)e.getSource()).getSource();
			 vea.addEditionListener(this);
		} else {
			// Tools are restored only for net element layers, matching the case where they were
			// hidden.
			if (layer.isNetElementsSelected()){
				enableEditionTools();
	 		}
		}
	}

	// Visibility 1 shows the geometry edition tools
	private void enableEditionTools() {
		PluginServices.getDecoratedExtension(InsertPolyLineExtension.class).setVisibility(ExtensionDecorator.ALWAYS_VISIBLE);
		PluginServices.getDecoratedExtension(InsertPolygonExtension.class).setVisibility(ExtensionDecorator.ALWAYS_VISIBLE);
		PluginServices.getDecoratedExtension(InsertLineExtension.class).setVisibility(ExtensionDecorator.ALWAYS_VISIBLE);
		PluginServices.getDecoratedExtension(MoveGeometryExtension.class).setVisibility(ExtensionDecorator.ALWAYS_VISIBLE);
	}

	// Visibility 2 hides the geometry edition tools
	private void disableEditionTools() {
		PluginServices.getDecoratedExtension(InsertPolyLineExtension.class).setVisibility(ExtensionDecorator.INACTIVE);
		PluginServices.getDecoratedExtension(InsertPolygonExtension.class).setVisibility(ExtensionDecorator.INACTIVE);
		PluginServices.getDecoratedExtension(InsertLineExtension.class).setVisibility(ExtensionDecorator.INACTIVE);
		PluginServices.getDecoratedExtension(MoveGeometryExtension.class).setVisibility(ExtensionDecorator.INACTIVE);
	}

	public void nameChanged(LayerEvent e) {}

	public void visibilityChanged(LayerEvent e) {}


	public void selectionChanged(SelectionEvent e) {
		// Skipped while the layer has no source yet, since the selection is read through it.
		if (layer.getSource() == null)
			return;
		
		FBitSet selection = layer.getSource().getRecordset().getSelection();
		
		try{
			if (!selection.isEmpty()){
				DataSource ds = layer.getRecordset();
				// The data source is opened with start() for the reads below and closed with
				// stop() after them.
				ds.start();
				int idField = ds.getFieldIndexByName("QUADRIID");
				// Only the lowest selected row index is used, so with rows 3 and 7 selected the ID
				// of row 3 is shown; a null QUADRIID leaves both windows untouched.
				Value value = ds.getFieldValue(selection.nextSetBit(0),idField);
				if (!(value instanceof NullValue)) {
					Long quadriID = ((LongValue)ds.getFieldValue(selection.nextSetBit(0),idField)).longValue();
					// The layer name decides the target: the NETELEMENTS layer sets the selected
					// net element, and any other layer updates its attribute window if the factory
					// returns one.
					if (layer.getName().equals("NETELEMENTS")){
						LocationalAttributesWindowFactory.setSelectedNetElement(quadriID);
					} else {
						LocationalAttributeWindow window = LocationalAttributesWindowFactory.getWindow(layer);
						if (window !=null)
							window.setFeature(quadriID);
					}
				}
				
				ds.stop();
			}
		} catch(DriverException dataException){
			// Data source read errors are reported the same way as map ones.
			dataException.printStackTrace();
		} catch (com.iver.cit.gvsig.fmap.DriverException driverException) {
			driverException.printStackTrace();
		}
	}

	/**
	 * The edition callbacks below take no action.
	 */
	public void afterFieldEditEvent(AfterFieldEditEvent e) {
		
		
	}

	public void afterRowEditEvent(IRow feat, AfterRowEditEvent e) {
		
	}

	public void beforeFieldEditEvent(BeforeFieldEditEvent e) {
		
	}

	public void beforeRowEditEvent(IRow feat, BeforeRowEditEvent e) {
		
	}

	public void processEvent(EditionEvent e) {
		
	}

}
