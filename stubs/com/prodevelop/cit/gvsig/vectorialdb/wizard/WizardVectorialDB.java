/* Stand-in of the host API: the Add layer wizard of database connections. It lists the
 * connections of SingleVectorialDBConnectionManager in a combo box; selecting one opens it
 * (conex) and lists its tables (TablesListItem, from the driver registered under the
 * connection's driver name). Clicking a table shows its fields and layer settings. The button's
 * clicks reach actionPerformed; subclasses (the plug-in's wizard) build the layers in getLayer().
 */
package com.prodevelop.cit.gvsig.vectorialdb.wizard;

import com.iver.andami.PluginServices;
import com.iver.andami.messages.NotificationManager;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.fmap.drivers.IConnection;
import com.iver.cit.gvsig.fmap.drivers.IVectorialDatabaseDriver;
import com.iver.cit.gvsig.fmap.drivers.db.utils.ConnectionWithParams;
import com.iver.cit.gvsig.fmap.drivers.db.utils.SingleVectorialDBConnectionManager;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.gvsig.gui.beans.swing.JButton;

public class WizardVectorialDB extends JPanel implements ActionListener {
    /** The open connection of the selected item of the combo box (null when none). */
    protected IConnection conex;

    private String tabName = "Database";
    private final JComboBox<ConnectionWithParams> datasourceComboBox = new JComboBox<ConnectionWithParams>();
    private final JButton connectionButton = new JButton("New connection...");
    private final JPanel tablesPanel = new JPanel();
    private final JPanel detailPanel = new JPanel(new BorderLayout());
    private final List<TablesListItem> tables = new ArrayList<TablesListItem>();
    private boolean loading;

    /** Fills the connection list and selects its first connection, if any. */
    public WizardVectorialDB() {
        super(new BorderLayout());
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel("Connection:"));
        datasourceComboBox.setPreferredSize(new Dimension(380, 24));
        north.add(datasourceComboBox);
        north.add(connectionButton);
        add(north, BorderLayout.NORTH);
        tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.Y_AXIS));
        JScrollPane ts = new JScrollPane(tablesPanel);
        ts.setBorder(BorderFactory.createTitledBorder("Tables"));
        ts.setPreferredSize(new Dimension(250, 300));
        detailPanel.setBorder(BorderFactory.createTitledBorder("Fields"));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, ts, detailPanel), BorderLayout.CENTER);
        datasourceComboBox.addActionListener(this);
        connectionButton.addActionListener(this);
        loadVectorialDBDatasourcesCombo();
        if (datasourceComboBox.getItemCount() > 0)
            datasourceComboBox.setSelectedIndex(0);
    }

    public JComboBox getDatasourceComboBox() {
        return datasourceComboBox;
    }

    /** Lists the manager's connections again, keeping the selected one (no tables are reloaded). */
    public void loadVectorialDBDatasourcesCombo() {
        Object selected = datasourceComboBox.getSelectedItem();
        loading = true;
        try {
            datasourceComboBox.removeAllItems();
            for (ConnectionWithParams cwp : SingleVectorialDBConnectionManager.instance().getAllConnections())
                datasourceComboBox.addItem(cwp);
            datasourceComboBox.setSelectedItem(selected);
            if (datasourceComboBox.getSelectedItem() != selected)
                datasourceComboBox.setSelectedIndex(-1);
        } finally {
            loading = false;
        }
    }

    /** A selection in the combo box loads that connection's tables; a click on a table shows it. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == datasourceComboBox && !loading)
            loadTables((ConnectionWithParams) datasourceComboBox.getSelectedItem());
        else if (e.getSource() instanceof TablesListItem)
            showTable((TablesListItem) e.getSource());
    }

    private void loadTables(ConnectionWithParams cwp) {
        conex = null;
        tables.clear();
        tablesPanel.removeAll();
        detailPanel.removeAll();
        if (cwp != null) {
            try {
                if (!cwp.isConnected())
                    cwp.connect(cwp.getPw());
                conex = cwp.getConnection();
                IVectorialDatabaseDriver driver =
                    (IVectorialDatabaseDriver) LayerFactory.getDM().getDriver(cwp.getDrvName());
                for (String name : driver.getTableNames(conex, cwp.getDb())) {
                    TablesListItem item = new TablesListItem(name, driver, conex, this);
                    item.addActionListener(this);
                    tables.add(item);
                    tablesPanel.add(item);
                }
            } catch (Exception ex) {
                NotificationManager.addError("Cannot read the tables of " + cwp.getName(), ex);
            }
        }
        revalidate();
        repaint();
    }

    private void showTable(TablesListItem item) {
        detailPanel.removeAll();
        try {
            detailPanel.add(new JScrollPane(item.getUserSelectedFieldsPanel()), BorderLayout.CENTER);
            MapControl mc = getMapCtrl();
            String abrev = mc == null ? "" : mc.getViewPort().getProjection().getAbrev();
            detailPanel.add(item.getUserTableSettingsPanel(abrev.substring(abrev.indexOf(':') + 1)),
                BorderLayout.SOUTH);
        } catch (Exception ex) {
            NotificationManager.addError("Cannot read the fields of " + item.getTableName(), ex);
        }
        detailPanel.revalidate();
        detailPanel.repaint();
    }

    /** All tables of the selected connection. */
    public TablesListItem[] getTables() {
        return tables.toArray(new TablesListItem[tables.size()]);
    }

    /** The checked tables. */
    public TablesListItem[] getSelectedTables() {
        List<TablesListItem> res = new ArrayList<TablesListItem>();
        for (TablesListItem t : tables)
            if (t.isSelected())
                res.add(t);
        return res.toArray(new TablesListItem[res.size()]);
    }

    /** The active view's MapControl (null when the active window is no view). */
    public MapControl getMapCtrl() {
        IWindow w = PluginServices.getMDIManager().getActiveWindow();
        return w instanceof IView ? ((IView) w).getMapControl() : null;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String name) {
        tabName = name;
    }

    /** The layer to add; this base wizard builds none (null). */
    public FLayer getLayer() {
        return null;
    }

    /** A new group called name holding the non-null layers, in order. */
    public FLayer layerArrayToGroup(FLayer[] layers, String name) {
        FLayers group = new FLayers();
        group.setName(name);
        for (FLayer l : layers)
            if (l != null)
                group.addLayer(l);
        return group;
    }
}
