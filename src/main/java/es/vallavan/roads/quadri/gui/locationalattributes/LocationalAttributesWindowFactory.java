package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Factory that has all the opened LocationalAttributesWindows
 * 
 */
public class LocationalAttributesWindowFactory {
	/**
	 * Holds at most one window per layer. Entries are never removed here, so a window is reused
	 * for as long as its layer is the same key.
	 */
	private static Hashtable<FlyrQuadri, LocationalAttributeWindow> windows = new Hashtable<FlyrQuadri, LocationalAttributeWindow>();

	public static LocationalAttributeWindow createWindow(FlyrQuadri layer, IView view) throws DriverException {
		// An existing window is returned as is, and the view argument is then ignored.
		if (windows.containsKey(layer)) {
			return windows.get(layer);
			
		} else {
			LocationalAttributeWindow window = new LocationalAttributeWindow(layer, view);
			windows.put(layer, window);

			return window;
		}

		
	}

	/**
	 * Returns the window associated with the given layer
	 * 
	 * @param layer
	 * @return
	 */
	public static LocationalAttributeWindow getWindow(FlyrQuadri layer){
		// Returns null if no window was created for this layer.
		return windows.get(layer);
	}

	/**
	 * Updates all the current net elements selected 
	 * at the open locational attribute windows.
	 * 
	 * @param netElement
	 */
	public static void setSelectedNetElement(Long netElement) {
		// Every stored window gets the same net element. Adding a window during this loop makes
		// the iterator throw ConcurrentModificationException.
		Iterator<FlyrQuadri> iterator = windows.keySet().iterator();
		
		while (iterator.hasNext()) {
			windows.get(iterator.next()).setNetElement(netElement);
		}
		
	}
	
}
