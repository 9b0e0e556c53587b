/* Stand-in of the host API: a CAD tool, driven by the CADToolAdapter while a layer is edited. */
package com.iver.cit.gvsig.gui.cad;

import com.iver.cit.gvsig.gui.cad.exception.CommandException;

import java.awt.Graphics;
import java.awt.event.InputEvent;

public interface CADTool {
    /** Called each time the tool becomes the current one. */
    void init();

    /** Called after init(); a tool that needs a selection may hand over to the selection tool. */
    void selection();

    /** A click on the map, in map coordinates. */
    void transition(double x, double y, InputEvent event);

    /** A typed number. */
    void transition(double d);

    /** A typed option or command name. */
    void transition(String s) throws CommandException;

    void addPoint(double x, double y, InputEvent event);

    void addValue(double d);

    void addOption(String s);

    /** Draws the operation in progress; (x, y) is the mouse position in map coordinates. */
    void drawOperation(Graphics g, double x, double y);

    /** The name shown to the user. */
    String getName();
}
