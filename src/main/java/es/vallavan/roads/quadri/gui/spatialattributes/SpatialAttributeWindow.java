/*
 * Turns the spatial-attribute panel into a modal window whose lists use the DefaultListModel
 * models the panel's fill methods cast to. Callers add feature types, then call startListener to
 * wire one listener and select the first row.
 */
package es.vallavan.roads.quadri.gui.spatialattributes;

import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.andami.ui.mdiManager.WindowInfo;

import javax.swing.DefaultListModel;

/**
 * Window listing feature types and their spatial attributes.
 * 
 */
public class SpatialAttributeWindow extends SpatialAttributePanel implements
		IWindow {
	private WindowInfo m_WindowInfo = null;

	public SpatialAttributeWindow() {
		super();
		featureTypeSetList.setModel(new DefaultListModel<Object>());
		spatialAttributesList.setModel(new DefaultListModel<Object>());
	}

	public WindowInfo getWindowInfo() {
		// The window info is built once and reused on later calls.
		if (m_WindowInfo == null) {
			m_WindowInfo = new WindowInfo(WindowInfo.MODALDIALOG);
			m_WindowInfo.setTitle(PluginServices.getText(this,
					"quadri_spatial_attributes_window"));
			m_WindowInfo.setHeight(300);
			m_WindowInfo.setWidth(350);
		}
		return m_WindowInfo;
	}

	public void startListener() {
		SpatialAttributeListener listener = new SpatialAttributeListener(this);

		featureTypeSetList.addListSelectionListener(listener);
		acceptButton.addActionListener(listener);

		// The listener is added before row 0 is selected, so that selection reaches it and loads
		// the first type's attributes; an empty list selects nothing.
		if (featureTypeSetList.getModel().getSize() > 0) {
			featureTypeSetList.setSelectedIndex(0);
		}
	}

}
