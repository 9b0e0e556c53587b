/* Stand-in of the host API: the selection CAD tool ("_selection"). A click selects the feature
 * of the edited layer under it (with Shift or Ctrl it toggles it in the selection); once
 * something is selected, the tool named by setNextTool takes over.
 */
package com.iver.cit.gvsig.gui.cad.tools;

import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.v02.FConverter;
import com.iver.cit.gvsig.fmap.layers.FBitSet;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.ReadableVectorial;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;
import com.iver.cit.gvsig.gui.cad.DefaultCADTool;
import com.iver.cit.gvsig.gui.cad.exception.CommandException;
import com.iver.cit.gvsig.layers.VectorialLayerEdited;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

public class SelectionCADTool extends DefaultCADTool {
    /** How near a click must be to a feature, in pixels. */
    public static final int TOLERANCE_PIXELS = 4;

    private String nextTool;

    public void init() {
    }

    public void selection() {
    }

    /** The tool that takes over once something is selected (null: none). */
    public void setNextTool(String name) {
        nextTool = name;
    }

    public String getNextTool() {
        return nextTool;
    }

    public void transition(double x, double y, InputEvent event) {
        addPoint(x, y, event);
    }

    public void transition(double d) {
        addValue(d);
    }

    public void transition(String s) throws CommandException {
        if (!changeCommand(s))
            addOption(s);
    }

    public void addPoint(double x, double y, InputEvent event) {
        VectorialLayerEdited vle = getVLE();
        if (vle == null)
            return;
        FLyrVect layer = (FLyrVect) vle.getLayer();
        ViewPort vp = layer.getMapContext().getViewPort();
        boolean add = event != null && (event.isShiftDown() || event.isControlDown());
        try {
            selectAt(layer, x, y, vp.toMapDistance(TOLERANCE_PIXELS), add);
        } catch (DriverException e) {
            throw new IllegalStateException(e);
        }
        if (nextTool != null && !getSelectedRows().isEmpty()) {
            String next = nextTool;
            nextTool = null;
            CADExtension.setCADTool(next, false);
        }
    }

    public void addValue(double d) {
    }

    public void addOption(String s) {
    }

    /** Draws the selection and the handlers of the edited layer. */
    public void drawOperation(Graphics g, double x, double y) {
        VectorialLayerEdited vle = getVLE();
        if (vle == null || !vle.getLayer().isVisible())
            return;
        g.drawImage(vle.getSelectionImage(), 0, 0, null);
        g.drawImage(vle.getHandlersImage(), 0, 0, null);
    }

    public String getName() {
        return "Selection";
    }

    public String toString() {
        return "_selection";
    }

    /**
     * Selects in the layer the feature nearest to (x, y) within tolerance (map units; points win
     * ties, a click inside a polygon counts as on it) and tells the selection listeners. Without
     * add the selection becomes that feature alone (or nothing); with add the feature is toggled.
     * Returns the row index hit, or -1.
     */
    public static int selectAt(FLyrVect layer, double x, double y, double tolerance, boolean add)
        throws DriverException {
        ReadableVectorial src = layer.getSource();
        SelectableDataSource rs = src == null ? null : src.getRecordset();
        if (rs == null)
            return -1;
        int hit = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < src.getShapeCount(); i++) {
            IGeometry g = src.getShape(i);
            if (g == null)
                continue;
            double d = distance(g, x, y);
            if ((g.getGeometryType() & (FShape.POINT | FShape.MULTIPOINT)) != 0)
                d = d / 2;
            if (d <= tolerance && d < best) {
                best = d;
                hit = i;
            }
        }
        FBitSet sel = add ? rs.getSelection() : new FBitSet();
        if (hit >= 0)
            sel.set(hit, !(add && sel.get(hit)));
        rs.setSelection(sel);
        return hit;
    }

    /** Distance from (x, y) to the geometry's vertices and segments (0 inside a polygon). */
    public static double distance(IGeometry g, double x, double y) {
        if ((g.getGeometryType() & FShape.POLYGON) != 0 && g.contains(x, y))
            return 0;
        double best = Double.MAX_VALUE, fx = 0, fy = 0, lx = 0, ly = 0;
        double[] c = new double[6];
        for (PathIterator it = g.getPathIterator(null, FConverter.FLATNESS); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                fx = lx = c[0];
                fy = ly = c[1];
                best = Math.min(best, Math.hypot(x - lx, y - ly));
            } else {
                double tx = type == PathIterator.SEG_CLOSE ? fx : c[0], ty = type == PathIterator.SEG_CLOSE ? fy : c[1];
                best = Math.min(best, Line2D.ptSegDist(lx, ly, tx, ty, x, y));
                lx = tx;
                ly = ty;
            }
        }
        return best;
    }
}
