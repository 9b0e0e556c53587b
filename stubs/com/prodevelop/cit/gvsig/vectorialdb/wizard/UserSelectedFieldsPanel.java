/* Stand-in of the host API: the fields of a table, each with a check box (all checked at first). */
package com.prodevelop.cit.gvsig.vectorialdb.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class UserSelectedFieldsPanel extends JPanel {
    private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();

    public UserSelectedFieldsPanel(String[] fields) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for (String f : fields) {
            JCheckBox box = new JCheckBox(f, true);
            boxes.add(box);
            add(box);
        }
    }

    /** All fields, checked or not, in the driver's order. */
    public String[] getAllFields() {
        String[] res = new String[boxes.size()];
        for (int i = 0; i < res.length; i++)
            res[i] = boxes.get(i).getText();
        return res;
    }

    public void setSelected(String field, boolean selected) {
        for (JCheckBox b : boxes)
            if (b.getText().equals(field))
                b.setSelected(selected);
    }

    /** idField first (when not null), then the checked fields other than idField and geomField. */
    public String[] getUserSelectedFields(String idField, String geomField) {
        List<String> res = new ArrayList<String>();
        if (idField != null)
            res.add(idField);
        for (JCheckBox b : boxes) {
            String f = b.getText();
            if (b.isSelected() && !f.equals(idField) && !f.equals(geomField))
                res.add(f);
        }
        return res.toArray(new String[res.size()]);
    }
}
