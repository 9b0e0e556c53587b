/*
 * Shows and saves the locational attributes of one selected feature of a Quadri layer. The
 * constructor takes the connection and driver from the layer, builds a lines model and a points
 * model around the inherited tables and wires the button and table listeners. setFeature clears
 * both models and refills them from the driver, routing each attribute to the points or lines
 * table and flattening multiple bindings. refresh repeats that for the last feature, and
 * saveChanges asks the driver to write the edits back.
 */
package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.andami.ui.mdiManager.WindowInfo;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalLineAttributeBinding;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalMultipleAttributeBinding;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalPointAttributeBinding;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Ventana de atributos locacionales. 
 * 
 */
public class LocationalAttributeWindow extends LocationalAttributePanel 
								       implements IWindow {

	/**
	 * Id of the feature on show; null until setFeature runs, which makes refresh do nothing.
	 */
	protected Long selectedFeature;
	protected IQuadriConnection connection = null;

    protected QuadriFileDriver driver = null;
	private WindowInfo m_WindowInfo = null;
    private FlyrQuadri layer = null;
    private IView view = null;
    
    
    LocationalAttributesTableModelLines linesTableModel = null;
    LocationalAttributesTableModelPoints pointsTableModel = null;
    
	/**
	 * DriverException comes from the layer calls below; if it is thrown, no models or listeners
	 * are set up.
	 */
	LocationalAttributeWindow(FlyrQuadri layer, IView view) throws DriverException {
		super(view);
		this.layer = layer;
		this.view = view;
		connection = layer.getConnection();
		driver = layer.getDriver();
		
    	// Gestion de la tabla de lineas
    	linesTableModel = new LocationalAttributesTableModelLines(layer, linesTable);
    	// Gestion de la tabla de puntos
    	pointsTableModel = new LocationalAttributesTableModelPoints(layer, pointsTable);
    	
    	// Poner el modelo a la tabla
    	this.setLinesModel(linesTableModel);
    	this.setPointsModel(pointsTableModel);
    	
    	// Poner listener a la ventana
    	this.setWindowListener(new LocationalAttributeWindowListener(this));
    	// Each table gets its own listener instance bound to that table, the view and this window.
    	this.setLinesTableListener(new LocationalAttributesTableListener(linesTable, view, this));
    	this.setPointsTableListener(new LocationalAttributesTableListener(pointsTable, view, this));
	}

	/**
	 * @param netElement
	 */
	public void setNetElement(Long netElement) {
		// Only forwards the net element to both models; nothing is reloaded here.
		linesTableModel.setSelectedNetElement(netElement);
		pointsTableModel.setSelectedNetElement(netElement);
	}

	public void refresh() {
		if (selectedFeature != null) {
			setFeature(selectedFeature);
		}
	}
	
	public void saveChanges() {
		try {
			// Any exception from the driver is caught and reported only through a localized
			// dialog, with no detail shown.
			driver.saveLocationalAttributes();
		} catch (Exception e) {
			JOptionPane.showMessageDialog((Component)PluginServices.getMainFrame(), PluginServices.getText(this, "quadri_save_locational_error"));
		}
	}
	
	/**
	 * @param feature
	 */
	public void setFeature(Long feature) {
		// The id is stored and passed to both models before the reload, so refresh and the models
		// refer to the same feature.
		this.selectedFeature = feature;
		
		this.linesTableModel.setSelectedFeature(selectedFeature);
		this.pointsTableModel.setSelectedFeature(selectedFeature);
		
		// Limpia las tablas
		linesTableModel.clear();
		pointsTableModel.clear();
		
		// Leo los atributos locacionales y lo pongo en la tabla.
		try {
			ArrayList<LocationalAttributeBinding> attributes = driver.getQuadriLocationalAttributes(connection, selectedFeature);

			for (int i = 0; i < attributes.size(); i++) {
				this.addLocationalAttribute(attributes.get(i));
			}
		} catch (DBException e) {
			// On a read failure the trace is printed and a localized message shown, leaving both
			// tables empty after the clear above.
			e.printStackTrace();
			JOptionPane.showMessageDialog((Component)PluginServices.getMainFrame(), PluginServices.getText(this, "quadri_read_locational_error"));
		}

		// Revalidation lets both tables lay out again for their new row counts.
		linesTable.getTable().revalidate();
		pointsTable.getTable().revalidate();
	}
	
	/**
	 * Point bindings go to the points table and line bindings to the lines table; a multiple
	 * binding is opened and each part routed the same way, recursively, and any other kind is
	 * ignored.
	 */
	private void addLocationalAttribute(LocationalAttributeBinding attribute) {
		if (attribute instanceof LocationalPointAttributeBinding) {
			this.pointsTableModel.addLocationalAttribute(attribute);
		} else if (attribute instanceof LocationalLineAttributeBinding) {
			this.linesTableModel.addLocationalAttribute(attribute);
		} else if (attribute instanceof LocationalMultipleAttributeBinding) {
			LocationalMultipleAttributeBinding multiple = (LocationalMultipleAttributeBinding) attribute;
			for (int i = 0; i < multiple.getAttributesCount(); i++) {
				this.addLocationalAttribute(multiple.getAttributeAt(i));
			}
		}
	}
	
    public WindowInfo getWindowInfo() {
        if(m_WindowInfo==null) {
            // Built once and cached, so the title keeps the layer name from the first call; the
            // window is 500 by 300.
            m_WindowInfo = new WindowInfo(33);
    		m_WindowInfo.setTitle(PluginServices.getText(this, "quadri_locational_attributes_window") + ": " + layer.getName());
    		m_WindowInfo.setHeight(300);
    		m_WindowInfo.setWidth(500);
        }
        return m_WindowInfo;
    }

}
