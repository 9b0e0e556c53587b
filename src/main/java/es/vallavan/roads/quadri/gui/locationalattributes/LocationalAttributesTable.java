/*
 * Builds a panel with a scrollable table on the left and New and Delete buttons stacked at its top
 * right, and paints the geometry of a chosen row on the view's graphics layer. A listener attached
 * through setTableListener receives the button clicks and row-selection changes and calls back
 * into drawGeometryAt. Rows are read through the table's model, which must be a
 * LocationalAttributesTableModel because drawGeometryAt casts to it. Each draw clears the graphics
 * layer and adds one red graphic. A preference then decides whether the map zooms to the
 * geometry's bounds or keeps its current extent.
 */
package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.core.IGeometryDS;
import com.iver.cit.gvsig.fmap.core.ISymbol;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.exceptions.TooLowKpException;
import com.iver.cit.gvsig.fmap.layers.GraphicLayer;
import com.iver.cit.gvsig.fmap.rendering.FGraphic;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding;
import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel that contains the attributes grid and the buttons
 * 
 */
public class LocationalAttributesTable extends JPanel {
	// UI elements
	private JPanel buttonsPanel;
	private JButton deleteButton;
	private JButton newButton;
	private JScrollPane scrollPane;
	private JTable table;

	/**
	 * Assigned only after the components are built. Only the drawing methods read it, so nothing
	 * in the constructor needs it.
	 */
	private IView view = null;

	/**
	 * Constructor method
	 * 
	 * @param view
	 */
	public LocationalAttributesTable(IView view) {
		initComponents();
		// Must run after initComponents because it reads the buttons created there. It replaces
		// the fixed "New" and "Delete" texts with localized ones.
		initLabels();
		this.view = view;
	}

	/**
	 * Setting all the interface elements
	 * 
	 */
	private void initComponents() {
		buttonsPanel = new JPanel();
		newButton = new JButton();
		deleteButton = new JButton();
		scrollPane = new JScrollPane();
		table = new JTable();
		GridBagConstraints gridBagConstraints;

		setLayout(new GridBagLayout());

		buttonsPanel.setLayout(new GridBagLayout());

		// new Button
		newButton.setText("New");
		// Delete gets no size of its own. Both buttons use HORIZONTAL fill in the same column, so
		// Delete is stretched to that column's width.
		newButton.setMaximumSize(new java.awt.Dimension(75, 23));
		newButton.setPreferredSize(new java.awt.Dimension(75, 23));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 2, 2, 2);
		buttonsPanel.add(newButton, gridBagConstraints);

		// Delete button
		deleteButton.setText("Delete");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Row 1 holds no component, and GridBagLayout gives an empty row no height. Delete
		// therefore sits right below New, separated only by the insets.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 2, 2, 2);
		buttonsPanel.add(deleteButton, gridBagConstraints);


		// Button panel
		gridBagConstraints = new GridBagConstraints();
		// The button panel has no weights and is anchored NORTH, so it keeps its preferred size at
		// the top right. All extra space goes to the scroll pane in column 0, which has weights of
		// 1.0.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		add(buttonsPanel, gridBagConstraints);


		// Scroll and table
		scrollPane.setViewportView(table);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 5, 2);
		add(scrollPane, gridBagConstraints);

	}

	/**
	 * Setting the labels for all the elements
	 * 
	 */
	private void initLabels() {
		deleteButton.setText(PluginServices.getText(this, "borrar"));
		newButton.setText(PluginServices.getText(this, "nuevo"));
	}

	/**
	 * Returning the control table
	 * 
	 * @return
	 */
	public JTable getTable() {
		return table;
	}


	/**
	 * One listener serves all three sources, and the action commands let it tell the buttons
	 * apart. Calling this twice registers the listener twice, so each event would be handled
	 * twice.
	 */
	public void setTableListener(LocationalAttributesTableListener locationalAttributeListener) {
		newButton.addActionListener(locationalAttributeListener);
		newButton.setActionCommand(LocationalAttributesTableListener.NEW_ACCION_COMMAND);

		deleteButton.addActionListener(locationalAttributeListener);
		deleteButton.setActionCommand(LocationalAttributesTableListener.DELETE_ACCION_COMMAND);
		table.getSelectionModel().addListSelectionListener(locationalAttributeListener);

	}

	/**
	 * Draws the geometry associated to the current selected row
	 * 
	 */
	public void drawCurrentGeometry() {
		// A row must be selected. With no selection, getSelectedRow gives -1 and that index is
		// passed on unchanged.
		drawGeometryAt(table.getSelectedRow());
	}

	/**
	 * Draws the geometry associated to the locational identified by the param
	 * @param index
	 */
	public void drawGeometryAt(int index) {
		// The index is used directly as a position in the model's list of bindings.
		LocationalAttributeBinding attribute = ((LocationalAttributesTableModel)table.getModel()).getLocationalAttributeAt(index);

		try {
			// If building the geometry fails with either Kp exception, the same dialog is shown
			// and nothing is cleared or drawn. The previously drawn graphic stays on the map.
			IGeometryDS geometry = attribute.getGeometryDS();
			drawGeometry(geometry);

		} catch (TooHighKpException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog((Component)PluginServices.getMainFrame(), PluginServices.getText(this, "quadri_kp_locational_error"));
		} catch (TooLowKpException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog((Component)PluginServices.getMainFrame(), PluginServices.getText(this, "quadri_kp_locational_error"));
		}
	}

	private void drawGeometry(IGeometryDS geometry) {
		// Paint the attribute
		GraphicLayer lyr = view.getMapControl().getMapContext().getGraphicsLayer();
		// Clearing first keeps only the newly added graphic on the layer.
		lyr.clearAllGraphics();
		int idSymbol = lyr.addSymbol(getSymbol());
		// The graphic refers to its symbol by the id that addSymbol returned.
		FGraphic graphic = new FGraphic(geometry, idSymbol);
		lyr.addGraphic(graphic);
		view.getMapControl().drawGraphics();
		// When zooming, the new extent is the geometry's bounding box. Otherwise the current
		// extent is re-applied so the map is refreshed.
		if (QuadriPreferences.getSingleton().isZoomToSelectedLocational()) {
			view.getMapControl().getViewPort().setExtent(geometry.getBounds2D());
		}else {
			refreshView();
		}
	}

	/**
	 * Updates the map after updating the attributes
	 * 
	 */
	private void refreshView() {
		// Sets the extent to its own value, so the view neither pans nor zooms.
		view.getMapControl().getViewPort().setExtent(view.getMapControl().getViewPort().getExtent());
	}


	/**
	 * Returns the symbol used for painting the location
	 */
	private ISymbol getSymbol() {
		// A new symbol is built on every draw.
		FSymbol theSymbol = new FSymbol(3);

		theSymbol.setColor(Color.RED);

		theSymbol.setStyle(3);

		// The size of 100 is in screen pixels, so the drawn size does not change with the map
		// scale. Fill and outline are both red.
		theSymbol.setSizeInPixels(true);
		theSymbol.setSize(100);
		theSymbol.setOutlineColor(Color.RED);

		return theSymbol;

	}
}
