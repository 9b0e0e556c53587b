/*
 * Opens a locational attributes window for each active FlyrQuadri layer in the current view. The
 * action is enabled only when the active window is a view whose layer tree contains a FlyrQuadri
 * layer, but execute considers only the active layers.
 */
package es.vallavan.roads.quadri.extensions;

import com.iver.andami.PluginServices;
import com.iver.andami.plugins.Extension;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.LayersIterator;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.gui.locationalattributes.LocationalAttributeWindow;
import es.vallavan.roads.quadri.gui.locationalattributes.LocationalAttributesWindowFactory;

import java.awt.Component;

import javax.swing.JOptionPane;

public class LocationalAttributeExtension extends Extension {

	public void execute(String actionCommand) {
		IWindow window = PluginServices.getMDIManager().getActiveWindow();
		// isEnabled has already required this window to be an IView.
		IView view = (IView) window;
		FLayer[] layers = view.getMapControl().getMapContext().getLayers().getActives();
		// Each active FlyrQuadri layer gets its own window, and a failure for one layer shows a
		// message while the loop goes on.
		for (int i = 0; i < layers.length; i++) {
			 if (layers[i] instanceof FlyrQuadri) {
				 try {
					 LocationalAttributeWindow laWindow =
						 LocationalAttributesWindowFactory.createWindow((FlyrQuadri)layers[i], view);
					 PluginServices.getMDIManager().addWindow(laWindow);
				 } catch (Exception e) {
					 JOptionPane.showMessageDialog((Component) PluginServices.getMainFrame(),
							 PluginServices.getText(this, "quadri_locational_window_error"));
				 }
			 }
		}
	}

	public void initialize() {
	}

	public boolean isEnabled() {
		IWindow window = PluginServices.getMDIManager().getActiveWindow();
		if (window == null)
			return false;
		// TODO: El elemento activo debe ser flyrVect o incluso
		// mejor, flyrVect con geometría "punto", pues tiene que
		// "caer" sobre un elemento seleccionable que tenga
		// el atributo "length" para el offset
		if (!(window instanceof IView))
			return false;
		IView view = (IView) window;
		// Walks the view's whole layer collection and stops at the first FlyrQuadri found.
		LayersIterator it = new LayersIterator(view.getMapControl().getMapContext().getLayers());
		while (it.hasNext()) {
			FLayer layer = it.nextLayer();
			if (layer instanceof FlyrQuadri) {
				return true;
			}
		}
		return false;
	}

	public boolean isVisible() {
		return true;
	}

}
