/*
 * Edits a noise legend for a Quadri layer. setLayer fills the field combo from the layer's
 * recordset, listing an association as one entry per sub-field, and loads the intervals of the
 * current legend into the table. The three buttons reach actionPerformed through their action
 * commands to add a row, delete the selected row or recolour it. getLegend then builds a new
 * NoiseLegend from the chosen field and the table rows. getLegend reads the layer stored by
 * setLayer, so setLayer must run first.
 */
package es.vallavan.roads.quadri.project.documents.view.toc.gui;

import com.hardcode.gdbms.engine.data.DataSource;
import com.hardcode.gdbms.engine.values.ComplexValue;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.rendering.FInterval;
import com.iver.cit.gvsig.fmap.rendering.IInterval;
import com.iver.cit.gvsig.fmap.rendering.Legend;

import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Panel de la leyenda de ruido: el campo de la leyenda (un subcampo de una asociacion como
 * padre.nombre) y sus intervalos, cada uno con su color.
 */
public class NoisePropertiesPanel extends JPanel implements ActionListener {

	/**
	 * Each button is given one of these commands by addButton, and actionPerformed picks its
	 * branch by comparing them.
	 */
	private static final String NEW_ACTIONCOMMAND = "n";
	private static final String DELETE_ACTIONCOMMAND = "d";
	private static final String COLOR_ACTIONCOMMAND = "c";

	private FlyrQuadri layer = null;
	private JComboBox<FieldName> fieldCombo = new JComboBox<FieldName>();
	/**
	 * Rows are from, to and colour; the column classes and editability below follow that order.
	 */
	private DefaultTableModel intervalsModel = new DefaultTableModel(new Object[] {
			PluginServices.getText(this, "quadri_noise_from"), PluginServices.getText(this, "quadri_noise_to"),
			PluginServices.getText(this, "quadri_noise_color") }, 0) {
		// Columns 0 and 1 report Double, so the table edits and stores them as numbers, which
		// getLegend then casts to Double; column 2 reports Color, so the renderer registered for
		// Color.class draws it.
		public Class<?> getColumnClass(int columnIndex) {
			return columnIndex < 2 ? Double.class : Color.class;
		}

		// Only the two bounds are typed in; the colour changes only through the colour chooser in
		// actionPerformed.
		public boolean isCellEditable(int row, int column) {
			return column < 2;
		}
	};
	private JTable intervalsTable = new JTable(intervalsModel);

	public NoisePropertiesPanel() {
		setLayout(new BorderLayout());
		// Each interval's colour fills its cell.
		intervalsTable.setDefaultRenderer(Color.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// Passing null instead of the Color leaves the label with no text, so only the
				// background shows the colour.
				super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
				setBackground((Color) value);
				return this;
			}
		});
		add(fieldCombo, BorderLayout.NORTH);
		add(new JScrollPane(intervalsTable), BorderLayout.CENTER);
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addButton(buttonsPanel, "nuevo", NEW_ACTIONCOMMAND);
		addButton(buttonsPanel, "borrar", DELETE_ACTIONCOMMAND);
		addButton(buttonsPanel, "Elegir_Color", COLOR_ACTIONCOMMAND);
		add(buttonsPanel, BorderLayout.SOUTH);
	}

	private void addButton(JPanel panel, String textKey, String actionCommand) {
		JButton button = new JButton(PluginServices.getText(this, textKey));
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
		panel.add(button);
	}

	/**
	 * Lists the fields of the layer, an association as one field per sub-field, and shows the
	 * intervals of the legend when it is a noise legend.
	 */
	public void setLayer(FlyrQuadri layer, Legend legend) {
		this.layer = layer;
		// Clearing first keeps repeated setLayer calls from piling up entries from earlier layers.
		fieldCombo.removeAllItems();
		try {
			DataSource ds = layer.getRecordset();
			ds.start();
			// The loop starts at field 1, so field 0 is never offered.
			for (int i = 1; i < ds.getFieldCount(); i++) {
				if (ds.getFieldType(i) != Types.STRUCT) {
					fieldCombo.addItem(new FieldName(i, ds.getFieldName(i)));
					continue;
				}
				// An association lists the sub-fields of the first feature it points at.
				for (long row = 0; row < ds.getRowCount(); row++) {
					Value value = ds.getFieldValue(row, i);
					if (value instanceof ComplexValue && !((ComplexValue) value).keySet().isEmpty()) {
						for (String name : ((ComplexValue) value).keySet())
							fieldCombo.addItem(new FieldName(i, name, ds.getFieldName(i)));
						break;
					}
				}
			}
			ds.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The table is emptied even when the legend is not a noise legend, so the intervals of an
		// earlier layer never remain.
		intervalsModel.setRowCount(0);
		if (legend instanceof NoiseLegend) {
			NoiseLegend noiseLegend = (NoiseLegend) legend;
			// Entries are matched by their text; if several match, the last one stays selected,
			// and with no match the combo keeps its default selection.
			for (int i = 0; i < fieldCombo.getItemCount(); i++) {
				if (fieldCombo.getItemAt(i).toString().equals(noiseLegend.getFieldName()))
					fieldCombo.setSelectedIndex(i);
			}
			IInterval[] intervals = noiseLegend.getIntervals();
			for (int i = 0; i < intervals.length; i++) {
				FInterval interval = (FInterval) intervals[i];
				intervalsModel.addRow(new Object[] { interval.getMin(), interval.getMax(),
						noiseLegend.getSymbolByInterval(interval).getColor() });
			}
		}
	}

	/**
	 * @return a noise legend on the chosen field, with one symbol per interval.
	 */
	public Legend getLegend() throws DriverException {
		// A new legend is built on each call, with the rows taken in table order.
		NoiseLegend legend = new NoiseLegend(layer.getShapeType());
		legend.setFieldName((FieldName) fieldCombo.getSelectedItem());
		for (int i = 0; i < intervalsModel.getRowCount(); i++) {
			FSymbol symbol = new FSymbol(layer.getShapeType());
			symbol.setColor((Color) intervalsModel.getValueAt(i, 2));
			// A row of 50.0, 62.5 and green becomes an FInterval from 50.0 to 62.5 with a green
			// symbol.
			legend.addSymbol(new FInterval(((Double) intervalsModel.getValueAt(i, 0)).doubleValue(),
					((Double) intervalsModel.getValueAt(i, 1)).doubleValue()), symbol);
		}
		return legend;
	}

	public void actionPerformed(ActionEvent e) {
		// getSelectedRow gives -1 with no selection, so delete and colour then do nothing.
		int row = intervalsTable.getSelectedRow();
		if (NEW_ACTIONCOMMAND.equals(e.getActionCommand())) {
			// A new row spans 0.0 to 0.0 in green until the user edits it.
			intervalsModel.addRow(new Object[] { 0.0, 0.0, Color.GREEN });
		} else if (DELETE_ACTIONCOMMAND.equals(e.getActionCommand()) && row >= 0) {
			intervalsModel.removeRow(row);
		} else if (COLOR_ACTIONCOMMAND.equals(e.getActionCommand()) && row >= 0) {
			Color color = JColorChooser.showDialog(this, PluginServices.getText(this, "Elegir_Color"),
					(Color) intervalsModel.getValueAt(row, 2));
			// showDialog returns null when the dialog is cancelled, and the old colour is kept
			// then.
			if (color != null)
				intervalsModel.setValueAt(color, row, 2);
		}
	}
}
