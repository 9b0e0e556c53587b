/*
 * Builds the preference widgets and moves values between them and the shared QuadriPreferences
 * instance. The constructor creates and lays out the widgets, swaps placeholder texts for
 * localized ones, then wires the two colour buttons to this panel's actionPerformed. Each button's
 * background doubles as the pending colour: the chooser writes it, updatePanel loads it from the
 * preferences, and updatePreferences reads it back into the preferences and into SymbologyFactory.
 * The memory check box follows the same load and store path.
 */
package es.vallavan.roads.quadri.gui.preferencespage;

import com.iver.andami.PluginServices;

import es.vallavan.roads.quadri.fmap.core.SymbologyFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QuadriPreferencesPanel extends JPanel implements ActionListener {
	/**
	 * Action commands that tell the two colour buttons apart in actionPerformed; they only need to
	 * differ from each other.
	 */
	private static final String NODECOLOR = "n";
	private static final String REFLINKCOLOR = "rf";
	private JPanel featuresPanel;
	private JPanel memoryPanel;
	private JCheckBox memoryUsageCheck;
	private JPanel netElementsPanel;
	private JButton nodeColorButton;
	private JLabel nodeColorLabel;
	private JPanel nodeColorPanel;
	private JButton refLinkColorButton;
	private JLabel refLinkColorLabel;
	private JPanel refLinkColorPanel;
	private JPanel viewPanel;
	
	public QuadriPreferencesPanel() {
		// Order matters: initComponents must create the widgets before initLabels and
		// initListeners touch them. initLabels runs second so that its localized texts replace the
		// placeholder texts set during layout.
		initComponents();
		initLabels();
		initListeners();
	}
	
	private void initListeners() {
		nodeColorButton.addActionListener(this);
		nodeColorButton.setActionCommand(NODECOLOR);
		
		refLinkColorButton.addActionListener(this);
		refLinkColorButton.setActionCommand(REFLINKCOLOR);
		
	}
	
	private void initLabels() {
		
		// The trailing spaces lengthen the check box text, which widens its preferred size inside
		// the memory panel.
		memoryUsageCheck.setText(PluginServices.getText(this,"quadri_memory_usage") + 
								 "                                                                                       ");
		
		nodeColorLabel.setText(PluginServices.getText(this,"quadri_node_color"));
		nodeColorButton.setText("...");
		refLinkColorLabel.setText(PluginServices.getText(this,"quadri_reflink_color"));
		refLinkColorButton.setText("...");
		
	}

	private void initComponents() {
		memoryPanel = new JPanel();
		memoryUsageCheck = new JCheckBox();
		featuresPanel = new JPanel();
		viewPanel = new JPanel();
		netElementsPanel = new JPanel();
		nodeColorPanel = new JPanel();
		nodeColorLabel = new JLabel();
		nodeColorButton = new JButton();
		refLinkColorPanel = new JPanel();
		refLinkColorLabel = new JLabel();
		refLinkColorButton = new JButton();

		// The four titled sections share one column, and their gridy values, not the order of the
		// add calls, stack them: Memory (0), View (1), Features (2), NetElements (3).
		setLayout(new GridBagLayout());

		memoryPanel.setBorder(BorderFactory.createTitledBorder("Memory"));
		memoryPanel.setLayout(new GridBagLayout());

		memoryUsageCheck.setText("Use memory driver");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		memoryPanel.add(memoryUsageCheck, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(memoryPanel, gridBagConstraints);

		featuresPanel.setBorder(BorderFactory.createTitledBorder("Features"));
		featuresPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(featuresPanel, gridBagConstraints);

		viewPanel.setBorder(BorderFactory.createTitledBorder("View"));
		viewPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(viewPanel, gridBagConstraints);

		netElementsPanel.setBorder(BorderFactory.createTitledBorder("NetElements"));
		netElementsPanel.setLayout(new GridBagLayout());

		nodeColorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		nodeColorLabel.setText("Node color");
		nodeColorPanel.add(nodeColorLabel);

		nodeColorButton.setText("jButton1");
		// A fixed 25 by 25 size keeps the button a small square swatch whose background shows the
		// chosen colour.
		nodeColorButton.setPreferredSize(new Dimension(25, 25));
		nodeColorPanel.add(nodeColorButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		netElementsPanel.add(nodeColorPanel, gridBagConstraints);

		refLinkColorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		refLinkColorLabel.setText("RefLink color");
		refLinkColorPanel.add(refLinkColorLabel);

		refLinkColorButton.setText("...");
		refLinkColorButton.setPreferredSize(new Dimension(25, 25));
		refLinkColorPanel.add(refLinkColorButton);

		// No gridx or gridy is set, so both stay RELATIVE and the ref-link row is placed after the
		// node-colour panel added just before it, not at an explicit cell.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		netElementsPanel.add(refLinkColorPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(netElementsPanel, gridBagConstraints);

	}
	
	public void updatePanel()
	{
		// Copies the current preference values into the widgets; the page calls this from
		// initializeValues.
		QuadriPreferences prefs = QuadriPreferences.getSingleton();
		memoryUsageCheck.setSelected(prefs.isDriverInMemory());
		nodeColorButton.setBackground(prefs.getNodeElementsColor());
		refLinkColorButton.setBackground(prefs.getRefLinkElementsColor());
	}
	
	public void updatePreferences(){
		// Writes the widget state back: the check box and the two button backgrounds become the
		// stored preferences. The same colours are also handed to SymbologyFactory directly, not
		// only through the preferences.
		QuadriPreferences prefs = QuadriPreferences.getSingleton();
		prefs.setDriverInMemory(memoryUsageCheck.isSelected());
		prefs.setNodeElementsColor(nodeColorButton.getBackground());
		prefs.setRefLinkElementsColor(refLinkColorButton.getBackground());
		
		// Colores actuales
		SymbologyFactory.setNodeColor(nodeColorButton.getBackground());
		SymbologyFactory.setRefLinkColor(refLinkColorButton.getBackground());
		
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// A chosen colour is only kept as the button background; nothing reaches the preferences
		// until updatePreferences runs.
		if (NODECOLOR.equals(e.getActionCommand())) {
			
			Color color = null;
            color = JColorChooser.showDialog(null, PluginServices.getText(this,"Elegir_Color"), null);
            
            // Si el usuario pulsa cancelar no cambiamos el color por defecto
            if (color!= null) {
            	nodeColorButton.setBackground(color);
            }
			
		} else if (REFLINKCOLOR.equals(e.getActionCommand())) {
			
			// Same steps as the node branch, applied to the ref-link button; any other action
			// command matches neither branch and is ignored.
			Color color = null;
	        color = JColorChooser.showDialog(null, PluginServices.getText(this,"Elegir_Color"), null);
	        
	        // Si el usuario pulsa cancelar no cambiamos el color por defecto
	        if (color!= null) {
	        	refLinkColorButton.setBackground(color);
	        }	
		} // END REFLINKCOLOR
		
	} // END actionPerformed
}
