package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model for the locational
 * attribute window 
 * 
 */
public abstract class LocationalAttributesTableModel implements TableModel {
	/**
	 * Row i of the table is always attributes.get(i); the subclasses read their cells from this
	 * list.
	 */
	protected ArrayList<LocationalAttributeBinding> attributes = null; 
    protected FlyrQuadri layer;
    /**
     * null means nothing is selected; creating and deleting rows check for it.
     */
    protected Long selectedFeature;
    protected Long selectedNetElement;

	protected LocationalAttributesTable table = null;
	/**
	 * @return the selectedFeature
	 */
	public Long getSelectedFeature() {
		return selectedFeature;
	}

	/**
	 * @param selectedFeature the selectedFeature to set
	 */
	public void setSelectedFeature(Long selectedFeature) {
		this.selectedFeature = selectedFeature;
	}

	/**
	 * @param selectedNetElement the selectedNetElement to set
	 */
	public void setSelectedNetElement(Long selectedNetElement) {
		this.selectedNetElement = selectedNetElement;
	}
		
	/**
	 * Constructor method
	 * 
	 * @param layer
	 * @param table
	 */
	public LocationalAttributesTableModel(FlyrQuadri layer, LocationalAttributesTable table) {
		this.layer = layer;
		this.table = table;
		attributes = new ArrayList<LocationalAttributeBinding>();
	}
	
	/**
	 * Adds a locational attribute to the
	 * list of already existing ones.
	 * 
	 * @param attribute
	 */
	public void addLocationalAttribute(LocationalAttributeBinding attribute) {
		attributes.add(attribute);
	}
	
	/**
	 * Repaints the associated geometry of the current row
	 * 
	 */
	protected void refreshView() {
		table.drawCurrentGeometry();
	}
	
		
	/**
	 * Adds a new element in the locational attributes 
	 * table.
	 * 
	 * @throws DBException 
	 * 
	 * @throws DriverException
	 */
	public void newLocationalAttribute() throws DriverException, DBException {
		// Both a feature and a net element must be selected. Otherwise only a message is shown and
		// nothing is created.
		if (selectedFeature != null && selectedNetElement != null){
			addLocationalAttribute(createNewLocationalAttribute());		
		}else {
			JOptionPane.showMessageDialog(
					(Component) PluginServices.getMainFrame(),
					PluginServices.getText(this, "quadri_add_locational_error"));
		}
	}
	
	/**
	 * Creates the concrete LocationalAttribute object according to 
	 * the attributes table.
	 * 
	 * @return
	 * @throws DBException
	 * @throws DriverException
	 */
	protected abstract LocationalAttributeBinding createNewLocationalAttribute() throws DriverException, DBException;
	
	/**
	 * Deletes the attribute at the given row
	 * 
	 */
	public void deleteLocationalAttribute(int i) throws DriverException, DBException {
		// A negative row, such as no selection, is ignored. The id comes from column 0 and only
		// the stored record is deleted; the attributes list is not changed, so the row stays until
		// the model is refilled.
		if (selectedFeature != null && i >= 0){
			IQuadriConnection conn = layer.getConnection();
			QuadriFileDriver driver = layer.getDriver();
	        
	        driver.deleteLocationalAttribute(conn, selectedFeature, (Long) getValueAt(i, 0));

		}
	}

	/**
	 * Cleans the table model
	 * 
	 */
	public void clear() {
		// Only the in-memory rows are removed; stored data is not touched.
		attributes.clear();		
	}
	
	/**
	 * Listeners are not kept, so the model never fires change events; callers must reload or
	 * repaint the table themselves.
	 */
	public void addTableModelListener(TableModelListener l) {}

	/**
	 * Returns the row count of the table
	 */
	public int getRowCount() {
		return attributes.size();
	}
	
	/**
	 * The cell is always editable, except for the ID column
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return false;
		default:
			return true;

		}
	}	
	
	public void removeTableModelListener(TableModelListener l) {}

	
	/**
	 * Edits are ignored here; subclasses override this to write changes through.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the list, including -1.
	 */
	public LocationalAttributeBinding getLocationalAttributeAt(int index) {
		return attributes.get(index);
	}

}
