/* Stand-in of the host API: starts the host with the one plug-in found on the class path.
 * initExtensions() reads /config.xml (see PluginConfig for the form), creates the host's own
 * extensions (HOST_EXTENSIONS) and then each <extension class-name> in file order, registers
 * them with PluginServices, calls initialize() on all and then postInitialize() on all (a failing
 * one is reported through NotificationManager and skipped). main(args) does that, offers the
 * Quadri file of args[0] (if given) as a connection, and opens a main frame with one view and
 * the menus: "Layer" (the host's commands), "Layer actions" (the active layer's "View_TocActions"
 * entries) and "Plug-in" (the actions of config.xml).
 */
package com.iver.andami;

import com.iver.andami.messages.NotificationManager;
import com.iver.andami.plugins.Extension;
import com.iver.andami.plugins.ExtensionDecorator;
import com.iver.andami.plugins.config.generate.PluginConfig;
import com.iver.andami.preferences.AbstractPreferencePage;
import com.iver.cit.gvsig.AddLayer;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.InsertLineExtension;
import com.iver.cit.gvsig.InsertPolyLineExtension;
import com.iver.cit.gvsig.InsertPolygonExtension;
import com.iver.cit.gvsig.MoveGeometryExtension;
import com.iver.cit.gvsig.SingleVectorialDBConnectionExtension;
import com.iver.cit.gvsig.fmap.drivers.db.utils.ConnectionWithParams;
import com.iver.cit.gvsig.fmap.drivers.db.utils.SingleVectorialDBConnectionManager;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.layers.VectorialLayerEdited;
import com.iver.cit.gvsig.project.documents.view.gui.View;
import com.iver.cit.gvsig.project.documents.view.toc.AbstractTocContextMenuAction;
import com.iver.cit.gvsig.project.documents.view.toc.TocItemBranch;
import com.iver.utiles.extensionPoints.ExtensionPoint;
import com.iver.utiles.extensionPoints.ExtensionPointsSingleton;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.BasicConfigurator;

/**
 * Unlike the Andami launcher, whose main takes the application name and a plug-ins folder and
 * loads each plug-in folder's config.xml through that plug-in's own class loader, this stub reads
 * a single config.xml from the class path, takes args[0] as a data file to connect to, and builds
 * fixed menus in code.
 */
public class Launcher {
    /** The name the plug-in is known by (key of getPluginConfig()). */
    public static final String PLUGIN_NAME = "es.vallavan.roads.quadri";
    /** The driver of the connection offered for main's file argument. */
    public static final String QUADRI_DRIVER = "Quadri file driver";
    /** The host's own extensions, created before the plug-in's. */
    public static final Class<?>[] HOST_EXTENSIONS = {SingleVectorialDBConnectionExtension.class,
        CADExtension.class, AddLayer.class, InsertLineExtension.class, InsertPolyLineExtension.class,
        InsertPolygonExtension.class, MoveGeometryExtension.class};

    private static Map<String, PluginConfig> pluginConfig;

    /** Plug-in name -> its PluginConfig, read from /config.xml on the first call. */
    public static synchronized Map<String, PluginConfig> getPluginConfig() {
        if (pluginConfig == null) {
            InputStream in = Launcher.class.getResourceAsStream("/config.xml");
            if (in == null)
                throw new IllegalStateException("No /config.xml on the class path");
            try {
                Map<String, PluginConfig> map = new HashMap<String, PluginConfig>();
                map.put(PLUGIN_NAME, PluginConfig.read(in));
                in.close();
                pluginConfig = map;
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read /config.xml", e);
            }
        }
        return pluginConfig;
    }

    /**
     * Forgets the extensions loaded before, creates the host's and the plug-in's extensions,
     * registers them, calls initialize() on all, then postInitialize() on all. Returns them in
     * that order.
     */
    public static synchronized List<Extension> initExtensions() {
        PluginConfig config = getPluginConfig().get(PLUGIN_NAME);
        List<Class<?>> classes = new ArrayList<Class<?>>();
        Collections.addAll(classes, HOST_EXTENSIONS);
        for (PluginConfig.ExtensionEntry e : config.getExtensions()) {
            try {
                classes.add(Class.forName(e.getClassName()));
            } catch (Exception ex) {
                NotificationManager.addError("Cannot load extension " + e.getClassName(), ex);
            }
        }
        PluginServices.clearExtensions();
        List<Extension> extensions = new ArrayList<Extension>();
        for (Class<?> c : classes) {
            try {
                Extension ext = (Extension) c.newInstance();
                PluginServices.addExtension(ext);
                extensions.add(ext);
            } catch (Exception ex) {
                NotificationManager.addError("Cannot create extension " + c.getName(), ex);
            }
        }
        for (Extension ext : extensions) {
            try {
                ext.initialize();
            } catch (RuntimeException ex) {
                NotificationManager.addError("Cannot initialize " + ext.getClass().getName(), ex);
            }
        }
        for (Extension ext : extensions) {
            try {
                ext.postInitialize();
            } catch (RuntimeException ex) {
                NotificationManager.addError("Cannot post-initialize " + ext.getClass().getName(), ex);
            }
        }
        return extensions;
    }

    /** Keeps a connection to the Quadri file (as the plug-in's wizard makes them); null on failure. */
    public static ConnectionWithParams offerQuadriFile(String path) {
        String abs = new File(path).getAbsolutePath();
        try {
            return SingleVectorialDBConnectionManager.instance().getConnection(QUADRI_DRIVER, "", "", abs, abs,
                "80", abs, true);
        } catch (Exception e) {
            NotificationManager.addError("Cannot open " + abs, e);
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        initExtensions();
        if (args.length > 0)
            offerQuadriFile(args[0]);
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("No display: the extensions were loaded, no window is opened.");
            return;
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                openFrame();
            }
        });
    }

    /** Opens the main frame with a new view (the MDI manager's view) and the menus. */
    public static JFrame openFrame() {
        final JFrame frame = new JFrame("Map viewer");
        final View view = new View();
        PluginServices.setMainFrame(frame);
        frame.getContentPane().add(view);
        PluginServices.getMDIManager().addWindow(view);
        JMenuBar bar = new JMenuBar();
        bar.add(hostMenu(view));
        bar.add(tocActionsMenu(view));
        bar.add(pluginMenu());
        frame.setJMenuBar(bar);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1100, 750);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }

    /** The first active vector layer of the view, or null. */
    static FLyrVect activeVectorLayer(View view) {
        for (FLayer l : view.getMapControl().getMapContext().getLayers().getActives())
            if (l instanceof FLyrVect)
                return (FLyrVect) l;
        return null;
    }

    private static JMenuItem item(String text, final Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    action.run();
                } catch (Exception ex) {
                    NotificationManager.addError(String.valueOf(ex.getMessage()), ex);
                    JOptionPane.showMessageDialog(PluginServices.getMainFrame(), String.valueOf(ex.getMessage()),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        return item;
    }

    private static JMenu hostMenu(final View view) {
        final JMenu menu = new JMenu("Layer");
        final JMenuItem add = item("Add layer...", new Runnable() {
            public void run() {
                AddLayer.showDialog();
            }
        });
        final JMenuItem start = item("Start editing", new Runnable() {
            public void run() {
                try {
                    CADExtension.getEditionManager().startEditing(activeVectorLayer(view));
                } catch (Exception e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                view.refreshToc();
            }
        });
        final JMenuItem stop = item("Stop editing...", new Runnable() {
            public void run() {
                VectorialLayerEdited vle = CADExtension.getEditionManager().getActiveLayerEdited();
                int answer = JOptionPane.showConfirmDialog(PluginServices.getMainFrame(),
                    "Save the changes of layer " + vle.getLayer().getName() + "?", "Stop editing",
                    JOptionPane.YES_NO_CANCEL_OPTION);
                if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
                    return;
                try {
                    CADExtension.getEditionManager().stopEditing((FLyrVect) vle.getLayer(),
                        answer == JOptionPane.YES_OPTION);
                } catch (Exception e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                view.refreshToc();
            }
        });
        final JMenuItem select = item("Selection tool", new Runnable() {
            public void run() {
                CADExtension.setCADTool("_selection", true);
            }
        });
        menu.add(add);
        menu.add(start);
        menu.add(stop);
        menu.add(select);
        menu.addSeparator();
        menu.add(item("Preferences...", new Runnable() {
            public void run() {
                showPreferences();
            }
        }));
        menu.addSeparator();
        menu.add(item("Exit", new Runnable() {
            public void run() {
                System.exit(0);
            }
        }));
        menu.addMenuListener(new MenuAdapter() {
            public void menuSelected(MenuEvent e) {
                FLyrVect active = activeVectorLayer(view);
                boolean edited = CADExtension.getEditionManager().getActiveLayerEdited() != null;
                add.setEnabled(!AddLayer.getWizards().isEmpty());
                start.setEnabled(active != null && !active.isEditing());
                stop.setEnabled(edited);
                select.setEnabled(edited);
            }
        });
        return menu;
    }

    /** New instances of the "AplicationPreferences" entries (a Class entry is instantiated). */
    public static List<AbstractPreferencePage> getPreferencePages() {
        List<AbstractPreferencePage> pages = new ArrayList<AbstractPreferencePage>();
        for (Object o : entries("AplicationPreferences"))
            if (o instanceof AbstractPreferencePage)
                pages.add((AbstractPreferencePage) o);
        return pages;
    }

    /** The "View_TocActions" entries, by group order and order. */
    public static List<AbstractTocContextMenuAction> getTocActions() {
        List<AbstractTocContextMenuAction> actions = new ArrayList<AbstractTocContextMenuAction>();
        for (Object o : entries("View_TocActions"))
            if (o instanceof AbstractTocContextMenuAction)
                actions.add((AbstractTocContextMenuAction) o);
        Collections.sort(actions, new Comparator<AbstractTocContextMenuAction>() {
            public int compare(AbstractTocContextMenuAction a, AbstractTocContextMenuAction b) {
                int c = Integer.compare(a.getGroupOrder(), b.getGroupOrder());
                return c != 0 ? c : Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        return actions;
    }

    private static List<Object> entries(String extensionPoint) {
        List<Object> res = new ArrayList<Object>();
        ExtensionPoint ep = ExtensionPointsSingleton.getInstance().get(extensionPoint);
        if (ep != null) {
            for (Object o : ep.values()) {
                try {
                    res.add(o instanceof Class ? ((Class<?>) o).newInstance() : o);
                } catch (Exception e) {
                    NotificationManager.addError("Cannot create " + o, e);
                }
            }
        }
        return res;
    }

    private static void showPreferences() {
        List<AbstractPreferencePage> pages = getPreferencePages();
        if (pages.isEmpty()) {
            JOptionPane.showMessageDialog(PluginServices.getMainFrame(), "No preference page is registered");
            return;
        }
        JTabbedPane tabs = new JTabbedPane();
        for (AbstractPreferencePage p : pages) {
            p.initializeValues();
            tabs.addTab(p.getTitle(), p.getIcon(), p.getPanel());
        }
        if (JOptionPane.showConfirmDialog(PluginServices.getMainFrame(), tabs, "Preferences",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        for (AbstractPreferencePage p : pages) {
            if (!p.isValueChanged())
                continue;
            try {
                p.storeValues();
                p.setChangesApplied();
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    private static JMenu tocActionsMenu(final View view) {
        final JMenu menu = new JMenu("Layer actions");
        menu.addMenuListener(new MenuAdapter() {
            public void menuSelected(MenuEvent e) {
                menu.removeAll();
                final FLayer[] actives = view.getMapControl().getMapContext().getLayers().getActives();
                if (actives.length > 0) {
                    final TocItemBranch item = new TocItemBranch(actives[0]);
                    for (final AbstractTocContextMenuAction a : getTocActions()) {
                        if (!a.isVisible(item, actives))
                            continue;
                        JMenuItem mi = item(a.getText(), new Runnable() {
                            public void run() {
                                a.execute(item, actives);
                            }
                        });
                        mi.setEnabled(a.isEnabled(item, actives));
                        menu.add(mi);
                    }
                }
                if (menu.getItemCount() == 0) {
                    JMenuItem none = new JMenuItem("(no action for the active layer)");
                    none.setEnabled(false);
                    menu.add(none);
                }
            }
        });
        return menu;
    }

    private static JMenu pluginMenu() {
        JMenu menu = new JMenu("Plug-in");
        final Map<JMenuItem, ExtensionDecorator> items = new HashMap<JMenuItem, ExtensionDecorator>();
        for (PluginConfig.ExtensionEntry e : getPluginConfig().get(PLUGIN_NAME).getExtensions()) {
            for (PluginConfig.Action a : e.getActions()) {
                final ExtensionDecorator d = decorator(e.getClassName());
                if (d == null)
                    continue;
                final String command = a.getActionCommand();
                JMenuItem mi = item(PluginServices.getText(d.getExtension(), a.getText()), new Runnable() {
                    public void run() {
                        d.getExtension().execute(command);
                    }
                });
                items.put(mi, d);
                menu.add(mi);
            }
        }
        menu.addMenuListener(new MenuAdapter() {
            public void menuSelected(MenuEvent ev) {
                for (Map.Entry<JMenuItem, ExtensionDecorator> en : items.entrySet()) {
                    boolean visible = false, enabled = false;
                    try {
                        visible = en.getValue().isVisible();
                        enabled = visible && en.getValue().isEnabled();
                    } catch (RuntimeException ex) {
                        NotificationManager.addError(String.valueOf(ex.getMessage()), ex);
                    }
                    en.getKey().setVisible(visible);
                    en.getKey().setEnabled(enabled);
                }
            }
        });
        return menu;
    }

    private static ExtensionDecorator decorator(String className) {
        for (Extension ext : PluginServices.getExtensions())
            if (ext.getClass().getName().equals(className))
                return PluginServices.getDecoratedExtension(ext.getClass());
        return null;
    }

    private abstract static class MenuAdapter implements MenuListener {
        public void menuDeselected(MenuEvent e) {
        }

        public void menuCanceled(MenuEvent e) {
        }
    }
}
