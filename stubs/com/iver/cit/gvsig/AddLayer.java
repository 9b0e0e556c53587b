/* Stand-in of the host API: the Add layer command. Plug-ins register wizard classes (subclasses
 * of WizardVectorialDB) with addWizard; the dialog shows a new instance of each as a tab and OK
 * adds the chosen wizard's getLayer() to the active view.
 */
package com.iver.cit.gvsig;

import com.iver.andami.PluginServices;
import com.iver.andami.messages.NotificationManager;
import com.iver.andami.plugins.Extension;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.project.documents.view.gui.IView;
import com.prodevelop.cit.gvsig.vectorialdb.wizard.WizardVectorialDB;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class AddLayer extends Extension {
    private static final List<Class<?>> wizards = new ArrayList<Class<?>>();

    /** Registers a wizard class once (a second call with the same class changes nothing). */
    public static synchronized void addWizard(Class<?> wizardClass) {
        if (!wizards.contains(wizardClass))
            wizards.add(wizardClass);
    }

    /** The registered wizard classes, in registration order (a copy). */
    public static synchronized List<Class<?>> getWizards() {
        return new ArrayList<Class<?>>(wizards);
    }

    /** Adds the layer (when not null) on top of the active view's map. */
    public static void addLayerToView(FLayer layer) {
        IWindow w = PluginServices.getMDIManager().getActiveWindow();
        if (layer != null && w instanceof IView)
            ((IView) w).getMapControl().getMapContext().getLayers().addLayer(layer);
    }

    /** Shows the dialog (needs a display); returns the layer added, or null. */
    public static FLayer showDialog() {
        List<WizardVectorialDB> instances = new ArrayList<WizardVectorialDB>();
        JTabbedPane tabs = new JTabbedPane();
        for (Class<?> c : getWizards()) {
            try {
                WizardVectorialDB wizard = (WizardVectorialDB) c.newInstance();
                instances.add(wizard);
                tabs.addTab(wizard.getTabName(), wizard);
            } catch (Exception e) {
                NotificationManager.addError("Cannot create the wizard " + c.getName(), e);
            }
        }
        if (instances.isEmpty()) {
            JOptionPane.showMessageDialog(PluginServices.getMainFrame(), "No layer wizard is registered");
            return null;
        }
        tabs.setPreferredSize(new Dimension(700, 450));
        int answer = JOptionPane.showConfirmDialog(PluginServices.getMainFrame(), tabs, "Add layer",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION)
            return null;
        FLayer layer = instances.get(tabs.getSelectedIndex()).getLayer();
        addLayerToView(layer);
        return layer;
    }

    public void initialize() {
    }

    public void execute(String actionCommand) {
        showDialog();
    }

    public boolean isEnabled() {
        return PluginServices.getMDIManager().getActiveWindow() instanceof IView;
    }

    public boolean isVisible() {
        return true;
    }
}
