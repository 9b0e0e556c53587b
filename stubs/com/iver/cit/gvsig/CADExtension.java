/* Stand-in of the host API: the CAD tools by name, the current tool, the EditionManager and the
 * CADToolAdapter. "_selection" (SelectionCADTool) is registered from the start.
 */
package com.iver.cit.gvsig;

import com.iver.andami.plugins.Extension;
import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.gui.cad.CADTool;
import com.iver.cit.gvsig.gui.cad.CADToolAdapter;
import com.iver.cit.gvsig.gui.cad.tools.SelectionCADTool;

import java.util.LinkedHashMap;
import java.util.Map;

public class CADExtension extends Extension {
    private static final Map<String, CADTool> tools = new LinkedHashMap<String, CADTool>();
    private static final EditionManager editionManager = new EditionManager();
    private static final CADToolAdapter adapter = new CADToolAdapter();
    private static CADTool current;

    static {
        tools.put("_selection", new SelectionCADTool());
    }

    public static synchronized void addCADTool(String name, CADTool tool) {
        tools.put(name, tool);
    }

    /** The registered tools by name (a copy). */
    public static synchronized Map<String, CADTool> getCADTools() {
        return new LinkedHashMap<String, CADTool>(tools);
    }

    /** The current tool, or null before the first setCADTool. */
    public static synchronized CADTool getCADTool() {
        return current;
    }

    /**
     * Makes the named tool the current one, then calls its init() and selection() (which may
     * hand over to another tool). An unknown name changes nothing. The flag is accepted for
     * the callers' sake and not used.
     */
    public static void setCADTool(String name, boolean clearFlag) {
        CADTool tool;
        synchronized (CADExtension.class) {
            tool = tools.get(name);
            if (tool == null)
                return;
            current = tool;
        }
        tool.init();
        tool.selection();
        MapControl mc = editionManager.getMapControl();
        if (mc != null)
            mc.repaint();
    }

    /** Gives the keyboard focus to the map. */
    public static void initFocus() {
        MapControl mc = editionManager.getMapControl();
        if (mc != null)
            mc.requestFocusInWindow();
    }

    public static EditionManager getEditionManager() {
        return editionManager;
    }

    public static CADToolAdapter getCADToolAdapter() {
        return adapter;
    }

    public void initialize() {
    }

    public void execute(String actionCommand) {
        setCADTool(actionCommand, true);
    }

    public boolean isEnabled() {
        return editionManager.getActiveLayerEdited() != null;
    }

    public boolean isVisible() {
        return true;
    }
}
