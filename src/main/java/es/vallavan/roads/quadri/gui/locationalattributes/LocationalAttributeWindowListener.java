/*
 * Handles the save and close buttons of the locational attributes window, telling them apart by
 * the action command set on each button.
 */
package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener de la ventana de atributos locacionales. Se encarga de gestionar
 * las acciones que suceden sobre el componente.
 * 
 */
public class LocationalAttributeWindowListener implements ActionListener {
	/**
	 * Command strings the panel assigns to its buttons; actionPerformed ignores any other command.
	 */
	public static final String CLOSE_BUTTON = "c";
	public static final String SAVE_BUTTON = "s";
	
	private LocationalAttributeWindow window = null;
	
	public LocationalAttributeWindowListener(LocationalAttributeWindow window) {
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(CLOSE_BUTTON)) 
			closeButtonActionPerformed();
		else if (e.getActionCommand().equals(SAVE_BUTTON)) 
			saveButtonActionPerformed();	
	}
	
	private void saveButtonActionPerformed() {
		window.saveChanges();
	}
	
    private void closeButtonActionPerformed() {
    	// Closing goes through the MDI manager, which removes the window from the application.
    	PluginServices.getMDIManager().closeWindow(window);
    }
}
