/* Stand-in of the host API: the base of the CAD tools, working on the active edited layer. */
package com.iver.cit.gvsig.gui.cad;

import com.hardcode.gdbms.engine.values.Value;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.core.DefaultFeature;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;
import com.iver.cit.gvsig.gui.cad.exception.CommandException;
import com.iver.cit.gvsig.layers.VectorialLayerEdited;

import java.util.ArrayList;

public abstract class DefaultCADTool implements CADTool {

    /** The active edited layer, or null. */
    public VectorialLayerEdited getVLE() {
        return CADExtension.getEditionManager().getActiveLayerEdited();
    }

    /** The selected rows (IRowEdited) of the active edited layer; empty when none is edited. */
    public ArrayList getSelectedRows() {
        VectorialLayerEdited vle = getVLE();
        return vle == null ? new ArrayList() : vle.getSelectedRow();
    }

    /**
     * Adds a row with the geometry and a NullValue for each field of the layer's table to the
     * edited layer, with the new row's index as id, and redraws the map. Returns that index (-1
     * when no layer is edited).
     */
    public int addGeometry(IGeometry geometry) {
        VectorialLayerEdited vle = getVLE();
        VectorialEditableAdapter vea = vle == null ? null : vle.getVEA();
        if (vea == null)
            return -1;
        int fields = 0;
        try {
            SelectableDataSource rs = vea.getRecordset();
            fields = rs == null ? 0 : rs.getFieldCount();
        } catch (com.hardcode.gdbms.engine.data.driver.DriverException e) {
            throw new IllegalStateException(e);
        }
        Value[] values = new Value[fields];
        for (int i = 0; i < fields; i++)
            values[i] = ValueFactory.createNullValue();
        int index = vea.addRow(new DefaultFeature(geometry, values, String.valueOf(vea.getRowCount())));
        if (vle.getLayer().getMapContext() != null)
            vle.getLayer().getMapContext().invalidate();
        return index;
    }

    /** True when s names a registered tool, which then becomes the current one. */
    public boolean changeCommand(String s) throws CommandException {
        if (s == null || !CADExtension.getCADTools().containsKey(s))
            return false;
        CADExtension.setCADTool(s, true);
        return true;
    }
}
