/* Stand-in of the host API: passes the map's clicks and the typed input to the current CAD tool. */
package com.iver.cit.gvsig.gui.cad;

import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.gui.cad.exception.CommandException;

import java.awt.Graphics;
import java.awt.event.InputEvent;

public class CADToolAdapter {
    /** The host has no tool menus to rebuild; it only redraws the map. */
    public void configureMenu() {
        repaint();
    }

    /** A click at (x, y) in map coordinates. */
    public void transition(double x, double y, InputEvent event) {
        CADTool tool = CADExtension.getCADTool();
        if (tool != null)
            tool.transition(x, y, event);
        repaint();
    }

    /** Typed input: a number goes to transition(double), anything else to transition(String). */
    public void transition(String text) throws CommandException {
        CADTool tool = CADExtension.getCADTool();
        if (tool == null || text == null)
            return;
        String s = text.trim();
        Double d = null;
        try {
            d = Double.valueOf(s);
        } catch (NumberFormatException e) {
        }
        if (d != null)
            tool.transition(d.doubleValue());
        else
            tool.transition(s);
        repaint();
    }

    /** Lets the current tool draw its operation; (x, y) is the mouse position in map coordinates. */
    public void drawOperation(Graphics g, double x, double y) {
        CADTool tool = CADExtension.getCADTool();
        if (tool != null && CADExtension.getEditionManager().getActiveLayerEdited() != null)
            tool.drawOperation(g, x, y);
    }

    private void repaint() {
        MapControl mc = CADExtension.getEditionManager().getMapControl();
        if (mc != null)
            mc.repaint();
    }
}
