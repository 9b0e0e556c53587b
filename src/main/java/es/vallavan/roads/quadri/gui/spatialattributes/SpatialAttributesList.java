package es.vallavan.roads.quadri.gui.spatialattributes;

import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List of the spatial attributes of a feature type. Choosing one marks that binding as selected
 * and the others of the list as not selected, so the feature type binding gives the user's choice.
 */
public class SpatialAttributesList extends JList<Object> implements ListSelectionListener {

	public SpatialAttributesList() {
		super();
		addListSelectionListener(this);
	}

	public void valueChanged(ListSelectionEvent e) {
		int selected = getSelectedIndex();
		// An emptied list or a cleared selection keeps the flags as they are.
		if (selected < 0)
			return;
		ListModel<Object> model = getModel();
		for (int i = 0; i < model.getSize(); i++) {
			((SpatialAttributeTypeBinding) model.getElementAt(i)).setSelected(i == selected);
		}
	}
}
