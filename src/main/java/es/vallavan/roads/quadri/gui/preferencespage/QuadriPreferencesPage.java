/*
 * Adapts the quadri preferences panel to the framework's preference-page contract. The page builds
 * one QuadriPreferencesPanel and shows it as its only content. initializeValues copies the shared
 * preference values into that panel, and storeValues writes the panel back into them. The page
 * itself is what getPanel returns.
 */
package es.vallavan.roads.quadri.gui.preferencespage;

import com.iver.andami.PluginServices;
import com.iver.andami.preferences.AbstractPreferencePage;
import com.iver.andami.preferences.StoreException;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class QuadriPreferencesPage extends AbstractPreferencePage {
	private ImageIcon icon = null;
	private QuadriPreferencesPanel panel = null;
	
	public QuadriPreferencesPage()
	{
		super();
		initialize();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		// The icon is resolved through the class loader, so the image path is relative to the
		// classpath root rather than to this package.
		icon=new ImageIcon(getClass().getClassLoader().getResource("images/netelements.png"));
		
		this.setSize(500, 600);
		this.setPreferredSize(new Dimension(500, 200));
		this.setLayout(new BorderLayout());
		
		panel = new QuadriPreferencesPanel();
		
		this.add(panel, BorderLayout.CENTER);
	}
	
	/* (non-Javadoc)
	 * @see com.iver.andami.preferences.AbstractPreferencePage#getID()
	 */
	public String getID() {
		return this.getClass().getName();	
	}

	/* (non-Javadoc)
	 * @see com.iver.andami.preferences.AbstractPreferencePage#getIcon()
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/* (non-Javadoc)
	 * @see com.iver.andami.preferences.AbstractPreferencePage#getPanel()
	 */
	public JPanel getPanel() {
		// The page is its own panel, holding the preferences panel in its centre.
		return this;
	}

	/* (non-Javadoc)
	 * @see com.iver.andami.preferences.AbstractPreferencePage#getTitle()
	 */
	public String getTitle() {
		return PluginServices.getText(this, "quadri_preferences_window");
	}

	/* (non-Javadoc)
	 * @see com.iver.andami.preferences.AbstractPreferencePage#initializeDefaults()
	 */
	public void initializeDefaults() {
		
	}

	/* (non-Javadoc)
	 * @see com.iver.andami.preferences.AbstractPreferencePage#initializeValues()
	 */
	public void initializeValues() {
		panel.updatePanel();
	}

	/* (non-Javadoc)
	 * @see com.iver.andami.preferences.AbstractPreferencePage#isValueChanged()
	 */
	public boolean isValueChanged() {
		// Returns true regardless of what the user touched, so the page never reports itself as
		// unchanged.
		return true;
	}

	public void setChangesApplied() {
	}

	public void storeValues() throws StoreException {
		panel.updatePreferences();		
	}
	
}
