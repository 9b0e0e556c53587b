/* Stand-in of the host API: a table of the wizard's connection, as a check box (unchecked at first), with its fields and layer settings. */
package com.prodevelop.cit.gvsig.vectorialdb.wizard;

import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.IConnection;
import com.iver.cit.gvsig.fmap.drivers.IVectorialDatabaseDriver;

import javax.swing.JCheckBox;

public class TablesListItem extends JCheckBox {
    private final String tableName;
    private final IVectorialDatabaseDriver driver;
    private final IConnection connection;
    private final WizardVectorialDB wizard;
    private UserSelectedFieldsPanel fieldsPanel;
    private UserTableSettingsPanel settingsPanel;

    public TablesListItem(String tableName, IVectorialDatabaseDriver driver, IConnection connection,
        WizardVectorialDB wizard) {
        super(tableName, false);
        this.tableName = tableName;
        this.driver = driver;
        this.connection = connection;
        this.wizard = wizard;
    }

    public String getTableName() {
        return tableName;
    }

    /** The table's fields (driver.getAllFields), made on the first call. */
    public UserSelectedFieldsPanel getUserSelectedFieldsPanel() throws DBException {
        if (fieldsPanel == null)
            fieldsPanel = new UserSelectedFieldsPanel(driver.getAllFields(connection, tableName));
        return fieldsPanel;
    }

    /** The table's layer settings, made on the first call (strEPSG, the view's EPSG code, is not used). */
    public UserTableSettingsPanel getUserTableSettingsPanel(String strEPSG) throws DBException {
        if (settingsPanel == null) {
            MapControl mc = wizard.getMapCtrl();
            settingsPanel = new UserTableSettingsPanel(driver.getIdFieldsCandidates(connection, tableName),
                driver.getGeometryFieldsCandidates(connection, tableName), tableName,
                mc == null ? null : mc.getViewPort().getProjection());
        }
        return settingsPanel;
    }

    public String toString() {
        return tableName;
    }
}
