/* Stand-in of the host API: the layer settings of a table: id field and geometry field (the
 * driver's candidates, the first chosen), layer name (the table name), no working area, the
 * view's projection, no SQL filter.
 */
package com.prodevelop.cit.gvsig.vectorialdb.wizard;

import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.cresques.cts.IProjection;

public class UserTableSettingsPanel extends JPanel {
    private final JComboBox<String> idField, geoField;
    private final JTextField layerName;
    private final IProjection projection;

    public UserTableSettingsPanel(String[] idCandidates, String[] geoCandidates, String layerName,
        IProjection projection) {
        super(new GridLayout(3, 2));
        this.idField = new JComboBox<String>(idCandidates);
        this.geoField = new JComboBox<String>(geoCandidates);
        this.layerName = new JTextField(layerName);
        this.projection = projection;
        add(new JLabel("Layer name"));
        add(this.layerName);
        add(new JLabel("Id field"));
        add(idField);
        add(new JLabel("Geometry field"));
        add(geoField);
    }

    public String getIdFieldName() {
        return (String) idField.getSelectedItem();
    }

    public String getGeoFieldName() {
        return (String) geoField.getSelectedItem();
    }

    public String getUserLayerName() {
        return layerName.getText();
    }

    /** No working area: null. */
    public Rectangle2D getWorkingArea() {
        return null;
    }

    public IProjection getProjection() {
        return projection;
    }

    public boolean isSqlActive() {
        return false;
    }

    public String getWhereClause() {
        return "";
    }
}
