/*
 * Routes the panel's button clicks and row-selection changes to the table model and the window. A
 * selection change draws the selected row's geometry. New asks the model for a new row, and Delete
 * asks it to delete the selected row and then reselects a nearby row; both then call
 * window.refresh. currentRow is shared state between the two paths: it holds the last row handled
 * by valueChanged and is also used to pick the row selected after a delete. Driver and database
 * failures from either button end in one error dialog.
 */
package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocationalAttributesTableListener implements ListSelectionListener, ActionListener{
	/**
	 * The two commands only need to differ from each other. setTableListener assigns them to the
	 * buttons.
	 */
	public static final String NEW_ACCION_COMMAND = "n";

	public static final String DELETE_ACCION_COMMAND = "d";

	/**
	 * -1 is the same value JTable reports for no selection, so it stands for "nothing drawn".
	 */
	private int currentRow = -1;
	private LocationalAttributesTable table = null;
	private IView view = null;
	private LocationalAttributeWindow window = null;

	public LocationalAttributesTableListener(LocationalAttributesTable table, IView view, LocationalAttributeWindow window) {
		this.table = table;
		this.view = view;
		this.window = window;
	}



	public void valueChanged(ListSelectionEvent e) {
        // Selection events can fire several times for one change. This guard draws only when the
        // selected row really differs from the last one drawn; a cleared selection draws nothing.
        if (currentRow != table.getTable().getSelectedRow()){
            currentRow = table.getTable().getSelectedRow();
            if (currentRow >= 0)
                table.drawGeometryAt(currentRow);
        }
	}

	public void actionPerformed(ActionEvent e) {
        try {
        	if (NEW_ACCION_COMMAND.equals(e.getActionCommand())) {
                newButtonActionPerformed();
                // The refresh runs even when the model only showed its error dialog and added
                // nothing.
                window.refresh();

        	}else if (DELETE_ACCION_COMMAND.equals(e.getActionCommand())) {
                // The row deleted is the one selected at click time, while the reselection below
                // uses currentRow.
                deleteButtonActionPerformed();


                if (table.getTable().getRowCount() > 0) {
                	// If currentRow is the last index, the row above it is selected; otherwise
                	// currentRow is selected again. Example: with 5 rows and currentRow 4, row 3
                	// is selected; with currentRow 2, row 2 is selected.
                	if (currentRow == table.getTable().getRowCount()-1) {
                		table.getTable().getSelectionModel().setSelectionInterval(currentRow-1, currentRow-1);

                	} else {
                		table.getTable().getSelectionModel().setSelectionInterval(currentRow, currentRow);
                	}
				}

                window.refresh();
            }
        } catch (DriverException e1) {
            e1.printStackTrace();
            JOptionPane.showMessageDialog((Component)PluginServices.getMainFrame(), PluginServices.getText(this, "quadri_edit_locational_error"));

        } catch (DBException e1) {
            e1.printStackTrace();
            JOptionPane.showMessageDialog((Component)PluginServices.getMainFrame(), PluginServices.getText(this, "quadri_edit_locational_error"));

        }

	}


    /**
     * The cast requires the table's model to be a LocationalAttributesTableModel.
     */
    protected void newButtonActionPerformed() throws DriverException, DBException {
        ((LocationalAttributesTableModel)table.getTable().getModel()).newLocationalAttribute();

    }

    /**
     * The model ignores a negative index, so a click with no selection deletes nothing.
     */
    protected void deleteButtonActionPerformed() throws DriverException, DBException {
    	((LocationalAttributesTableModel)table.getTable().getModel()).deleteLocationalAttribute(table.getTable().getSelectedRow());

    }
}
