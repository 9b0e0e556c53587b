/*
 * Lays out a two-list chooser: feature types on top, the spatial attributes of one feature type
 * below, and an accept button at the bottom right. Helper methods read and fill the lists by
 * index. setSpatialAttributes and addFeatureTypeBinding cast the list models to DefaultListModel,
 * so a subclass must install such models first, as SpatialAttributeWindow does in its constructor.
 */
package es.vallavan.roads.quadri.gui.spatialattributes;

import com.iver.andami.PluginServices;

import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.gvsig.gui.beans.swing.JButton;

public class SpatialAttributePanel extends JPanel {
	/**
	 * Protected so that a subclass can attach listeners and swap list models.
	 */
	protected JButton acceptButton;
	private JPanel buttonsPanel;
	private JPanel componentsPanel;
	private JScrollPane featureTypeSetScroll;
	protected JList featureTypeSetList;
	protected JList spatialAttributesList;
	private JPanel rightButtonsPanel;
	private JScrollPane spatialAttributesScroll;

	public SpatialAttributePanel() {
		super();
		initComponents();
	}

	private void initComponents() {
		componentsPanel = new JPanel();
		featureTypeSetScroll = new JScrollPane();
		featureTypeSetList = new JList<Object>();
		spatialAttributesScroll = new JScrollPane();
		spatialAttributesList = new SpatialAttributesList();
		buttonsPanel = new JPanel();
		rightButtonsPanel = new JPanel();
		acceptButton = new JButton();

		setLayout(new BorderLayout());

		componentsPanel.setLayout(new GridBagLayout());

		featureTypeSetScroll.setBorder(BorderFactory
				.createTitledBorder("FeatureTypeSet"));
		featureTypeSetScroll.setViewportView(featureTypeSetList);

		// Default gridx and gridy leave the feature-type list in the first cell, and the attribute
		// list is pinned to row 1 beneath it; each takes half the extra height.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		componentsPanel.add(featureTypeSetScroll, gridBagConstraints);

		spatialAttributesScroll.setBorder(BorderFactory
				.createTitledBorder("Spatial attributes"));
		spatialAttributesScroll.setViewportView(spatialAttributesList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		componentsPanel.add(spatialAttributesScroll, gridBagConstraints);

		add(componentsPanel, BorderLayout.CENTER);

		buttonsPanel.setLayout(new BorderLayout());

		rightButtonsPanel.setLayout(new GridBagLayout());

		acceptButton.setText(PluginServices.getText(this, "aceptar"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 2, 5, 5);
		rightButtonsPanel.add(acceptButton, gridBagConstraints);

		buttonsPanel.add(rightButtonsPanel, BorderLayout.EAST);

		add(buttonsPanel, BorderLayout.SOUTH);

	}

	/**
	 * Returns null when no row is selected; an element that is not a FeatureTypeBinding would fail
	 * the cast.
	 */
	public FeatureTypeBinding getSelectedFeatureType() {
		Object obj = featureTypeSetList.getSelectedValue();
		if (obj != null) {
			return (FeatureTypeBinding) obj;
		}
		return null;

	}

	public FeatureTypeBinding getFeatureTypeAt(int index) {
		// The index must lie inside the model; DefaultListModel throws for an index outside it
		// rather than returning null.
		Object obj = featureTypeSetList.getModel().getElementAt(index);
		if (obj != null) {
			return (FeatureTypeBinding) obj;
		}
		return null;
	}

	/**
	 * Replaces the whole attribute list, then selects each item whose isSelected flag is set.
	 * setSelectedIndex replaces the previous selection, so if flags are set at rows 1 and 3, only
	 * row 3 ends up selected.
	 */
	public void setSpatialAttributes(ArrayList<SpatialAttributeTypeBinding> arrayList) {
		((DefaultListModel)spatialAttributesList.getModel()).removeAllElements();
		for (int i=0 ; i < arrayList.size() ; i++) {
			((DefaultListModel)spatialAttributesList.getModel()).addElement(arrayList.get(i));
			if (arrayList.get(i).isSelected())
				spatialAttributesList.setSelectedIndex(i);
		}
	}

	/**
	 * Yields -1 when nothing is selected, which the selection listener treats as nothing to load.
	 */
	public int getSelectedIndex() {
		return featureTypeSetList.getSelectedIndex();
	}

	public void addFeatureTypeBinding(FeatureTypeBinding featureTypeSetBinding) {
		DefaultListModel lmodel = (DefaultListModel) featureTypeSetList.getModel();
		lmodel.addElement(featureTypeSetBinding);		
	}

	public ArrayList<FeatureTypeBinding> getFeatureTypeBindings() {
		// Builds a new list in model order, so changes to the returned list do not alter the
		// JList.
		ArrayList<FeatureTypeBinding> featureTypeSetBindings = new ArrayList<FeatureTypeBinding>();
		for (int i = 0 ; i < featureTypeSetList.getModel().getSize() ; i++) {
			featureTypeSetBindings.add((FeatureTypeBinding)featureTypeSetList.getModel().getElementAt(i));
		}
		return featureTypeSetBindings;
	}
	
}
