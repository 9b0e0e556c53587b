package es.vallavan.roads.quadri.gui.spatialattributes;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reloads the spatial attribute list when the selected feature type changes, and closes the window
 * from the accept button.
 */
public class SpatialAttributeListener implements ListSelectionListener, ActionListener {
	private SpatialAttributeWindow window = null;
	private int selectedIndex = -1;
	
	public SpatialAttributeListener(SpatialAttributeWindow window) {
		super();
		this.window = window;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) { 
		// Reloads only when the index actually changes, so repeated events for the same row do
		// nothing. Starting at -1 makes the first real selection load; a cleared selection (-1)
		// loads nothing.
		if (selectedIndex != window.getSelectedIndex()) {
			selectedIndex = window.getSelectedIndex();	
			try {
				if (selectedIndex >= 0)
					updateFeatureTypeSetAt(selectedIndex);
			} catch (DBException exception) {
				// The listener interface allows no checked exceptions, so DB errors are printed
				// here rather than thrown.
				exception.printStackTrace();
			}
		}
	}
	
	public void updateFeatureTypeSetAt(int index) throws DBException {
		// The index must name an existing row in the feature type list.
		FeatureTypeBinding featureType = window.getFeatureTypeAt(index);		
		window.setSpatialAttributes(featureType.getSpatialAttributes());		
	}

	public void actionPerformed(ActionEvent e) {
		PluginServices.getMDIManager().closeWindow(window);
	}
}
