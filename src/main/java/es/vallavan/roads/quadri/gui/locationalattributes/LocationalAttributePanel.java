/*
 * Builds the Swing layout of the locational attributes window: a points table and a lines table, a
 * zoom checkbox, and save and close buttons at the bottom right. The constructor creates and lays
 * out the components and then sets their localized labels. The protected setters let a subclass
 * install table models and listeners afterwards. The zoom checkbox mirrors a shared preference,
 * read once on creation and written back on every change through this panel's own item listener.
 */
package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.gvsig.gui.beans.swing.JButton;

/**
 * Panel de la ventana de atributos locacionales, donde se define la interfaz
 * de usuario para editar atributos locacionales.
 * 
 */
public class LocationalAttributePanel extends JPanel
						       		implements ItemListener {
	    private JPanel buttonsPanel; //Panel de botones
	    private JPanel buttonsRightPanel; //Panel de botones derechos
	    private JCheckBox zoomCheckBox; //Checkbox para zoomear al seleccionar el campo
	    
	    private JPanel zoomPanel; //Panel con el checkbox de zoom
	    private JButton closeButton; //Boton cerrar
	    private JButton saveButton; //Boton guardar
	    private JPanel componentsPanel;
	    /**
	     * Both tables are built with the view passed to the constructor; their models and
	     * listeners arrive later through the protected setters below.
	     */
	    protected LocationalAttributesTable linesTable;
	    protected LocationalAttributesTable pointsTable;
	
	    private IView view = null;
    
	    public LocationalAttributePanel(IView view) {
	    	// Must be stored before initComponents, which hands it to both tables.
	    	this.view = view;
	        initComponents();
	        // Runs after initComponents because it sets text and state on the components created
	        // there.
	        initLabels();        
	    }
	    
	    private void initComponents(){
	        // Inicializar componentes
	    	componentsPanel = new JPanel();
	    	pointsTable = new LocationalAttributesTable(view);
	    	linesTable = new LocationalAttributesTable(view);
	        buttonsPanel = new JPanel();
	        buttonsRightPanel = new JPanel();
	        closeButton = new JButton();
	        saveButton = new JButton();
	        zoomCheckBox = new JCheckBox();
	        zoomPanel = new JPanel();

	        
	        // Componente panel 
	        setLayout(new BorderLayout());
	      
	        // Panel de componentes
	        componentsPanel.setLayout(new GridBagLayout());
	        // A new constraints object is made for each component, so settings from one cell do
	        // not carry into the next.
	        GridBagConstraints gridBagConstraints = null;
	        
	        // Tabla de puntos
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 1;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0;
	        // Equal weighty of 0.5 on both tables splits extra height evenly between them.
	        gridBagConstraints.weighty = 0.5;
	        gridBagConstraints.insets = new Insets(5, 2, 2, 2);
	        componentsPanel.add(pointsTable, gridBagConstraints);
	        
	        // Tabla de lineas
	        gridBagConstraints = new GridBagConstraints();
	        // gridx and gridy stay at their RELATIVE defaults, so the layout positions this table
	        // from the one added before it.
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0;
	        gridBagConstraints.weighty = 0.5;
	        gridBagConstraints.insets = new Insets(2, 2, 5, 2);
	        componentsPanel.add(linesTable, gridBagConstraints);
	        
	        zoomPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	        // Provisional text, replaced by the localized label in initLabels.
	        zoomCheckBox.setText("Zoom to selected");
	        zoomPanel.add(zoomCheckBox);
	        
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 2;
	        // The zoom row stretches only horizontally and, with weighty left at zero, takes no
	        // extra height.
	        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints.weightx = 1.0;
	        componentsPanel.add(zoomPanel, gridBagConstraints);
	        
	        
	        add(componentsPanel, BorderLayout.CENTER);
	        
	        // Panel de botones
	        buttonsPanel.setLayout(new BorderLayout());
	        
	        // Parte de los botones de la derecha 
	        buttonsRightPanel.setLayout(new GridBagLayout());

	        // Save sits in column 0 and close in column 1, so save appears left of close; the
	        // group is pinned to the east edge of the bottom panel.
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 1;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.insets = new Insets(5, 2, 2, 2);
	        buttonsRightPanel.add(closeButton, gridBagConstraints);
	        
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.insets = new Insets(5, 2, 2, 2);
	        buttonsRightPanel.add(saveButton, gridBagConstraints);
	        
	        buttonsPanel.add(buttonsRightPanel, BorderLayout.EAST);
	        
	        add(buttonsPanel, BorderLayout.SOUTH);
	    }
	    
	    private void initLabels(){
	    	closeButton.setText(PluginServices.getText(this,"cerrar"));
	    	saveButton.setText(PluginServices.getText(this, "Save"));
	    	zoomCheckBox.setText(PluginServices.getText(this, "quadri_zoom_to_locational"));
	    	// Initial state comes from the shared preferences; it is set before setWindowListener
	    	// adds the item listener, so this does not trigger a write-back.
	    	zoomCheckBox.setSelected(QuadriPreferences.getSingleton().isZoomToSelectedLocational());
	    }
	    
	    protected void setPointsModel(LocationalAttributesTableModelPoints  locationalAttributeTableModel) {
	    	// Replaces the inner table's model outright; any model set earlier is dropped from the
	    	// table.
	    	this.pointsTable.getTable().setModel(locationalAttributeTableModel);
	    }
	    
	    protected void setLinesModel(LocationalAttributesTableModelLines locationalAttributeTableModel) {
	    	this.linesTable.getTable().setModel(locationalAttributeTableModel);
	    }
	    
	    protected void setWindowListener(LocationalAttributeWindowListener locationalAttributeListener) {
	    	// Adds listeners without removing earlier ones; each further call makes every click
	    	// run the handlers once more.
	    	closeButton.addActionListener(locationalAttributeListener);
	    	// These command strings are what LocationalAttributeWindowListener dispatches on.
	    	closeButton.setActionCommand(LocationalAttributeWindowListener.CLOSE_BUTTON);
	    	
	    	saveButton.addActionListener(locationalAttributeListener);
	    	saveButton.setActionCommand(LocationalAttributeWindowListener.SAVE_BUTTON);
	    	
	    	// The checkbox reports to this panel through itemStateChanged, not to the window
	    	// listener.
	    	zoomCheckBox.addItemListener(this);
	    }
	    
	    protected void setLinesTableListener(LocationalAttributesTableListener locationalAttributeListener) {
	    	this.linesTable.setTableListener(locationalAttributeListener);
	    }
	    
	    protected void setPointsTableListener(LocationalAttributesTableListener locationalAttributeListener) {
	    	this.pointsTable.setTableListener(locationalAttributeListener);
	    }

		public void itemStateChanged(ItemEvent e) {
			// Stores the checkbox state in the shared preferences singleton on every toggle, so
			// other code reading it sees the current choice.
			QuadriPreferences.getSingleton().setZoomToSelectedLocational(zoomCheckBox.isSelected());
		}
}
