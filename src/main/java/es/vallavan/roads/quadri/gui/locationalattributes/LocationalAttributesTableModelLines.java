/*
 * Table model for line-shaped locational attributes with three columns: id, start and end. Reads
 * come from the base class's list of bindings. Editing start or end changes the binding, writes
 * both values through the layer's driver, and then redraws the selected row's geometry through the
 * panel. New bindings are made by the factory for the selected feature and net element, with a
 * start of 0.0 and an end of 1.0.
 */
package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeFactory;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalLineAttributeBinding;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;

/**
 * TableModel for locational attributes that are made in line
 *
 */
public class LocationalAttributesTableModelLines extends LocationalAttributesTableModel {		
	
	/** Constructor method
	 * 
	 * @param layer
	 * @param table
	 */
	public LocationalAttributesTableModelLines(FlyrQuadri layer, LocationalAttributesTable table) {
		// The base constructor creates the empty list of bindings.
		super(layer, table);
	}

	/**
	 * Returns the class type for each element so the table can render the cell 
	 * according to it.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		// Declaring Double for columns 1 and 2 makes JTable's default number editor hand
		// setValueAt a Double, which setValueAt's casts rely on.
		switch (columnIndex) {
		case 0:
			return Long.class;
		case 1:
			return Double.class;		
		case 2:
			return Double.class;
		default:
			return null;
		}
	}
	/**
	 * Must match the cases of getValueAt and getColumnName, which handle indices 0 to 2.
	 */
	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return PluginServices.getText(this, "quadri_locational_attributes_id");
		case 1:
			return PluginServices.getText(this, "quadri_locational_attributes_start");
		case 2:
			return PluginServices.getText(this, "quadri_locational_attributes_end");
		default:
			return "XXX";
		}
	}

	/**
	 * Every row must hold a LocationalLineAttributeBinding; any other binding type fails this
	 * cast.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		LocationalLineAttributeBinding attribute = (LocationalLineAttributeBinding)attributes.get(rowIndex); 

		switch (columnIndex) {
		case 0:
			return attribute.getId();
		case 1:
			return attribute.getStart();		
		case 2:
			return attribute.getEnd();
		default:
			return "XXX";
		}
	}

	/**
 	 * The cell is always editable, except for the ID column
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 0, the id, is read-only.
		switch (columnIndex) {
		case 0:
			return false;
		default:
			return true;
			
		}
	}

	/**
	 * Together with the base class's empty addTableModelListener, the JTable is never told about
	 * data changes by this model.
	 */
	@Override
	public void removeTableModelListener(TableModelListener l) {}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// The binding is changed before the write. If the write fails, the new value stays in
			// memory but is not stored.
			LocationalLineAttributeBinding attribute = (LocationalLineAttributeBinding)attributes.get(rowIndex); 
			switch (columnIndex) {
			case 1:
				attribute.setStart((Double)value);
				break;
			case 2:
				attribute.setEnd((Double)value);
				break;
			default:
				break;
			}


			try {
				IQuadriConnection conn = layer.getConnection();
				QuadriFileDriver driver = layer.getDriver();

				// Start and end are both sent whichever one was edited. Example: changing end to
				// 0.5 on a row with start 0.0 sends 0.0 and 0.5.
				driver.updateLocationalAttributeLine(conn, selectedFeature, attribute.getId(), attribute.getStart(), attribute.getEnd());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(
						(Component) PluginServices.getMainFrame(),
						PluginServices.getText(this, "quadri_update_locational_error"));
			}

			// Redraws the selected row's geometry so the map reflects the edited range.
			refreshView();
	}

	@Override
	protected LocationalAttributeBinding createNewLocationalAttribute() throws DBException, DriverException {
		IQuadriConnection conn = layer.getConnection();
		QuadriFileDriver driver = layer.getDriver();

		// The base class calls this only when both the feature and the net element are set. A new
		// line starts with the range 0.0 to 1.0.
		return LocationalAttributeFactory.createNewLine(conn, driver, selectedFeature, selectedNetElement, 0.0, 1.0);
	}
}
