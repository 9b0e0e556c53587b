/*
 * Modal dialog that edits the legend of an FlyrQuadri layer through a NoisePropertiesPanel seeded
 * with the layer's current legend. The constructor builds the components, then sets their
 * localized texts, then wires their action commands; this order matters because the later steps
 * use buttons created in the first. Apply sets the panel's legend on the layer and redraws the
 * map, accept applies then closes, and close only removes the window from the MDI manager.
 */
package es.vallavan.roads.quadri.project.documents.view.toc.gui;

import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.andami.ui.mdiManager.WindowInfo;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.rendering.VectorialLegend;

import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class NoisePropertiesWindow extends JPanel implements IWindow, ActionListener {

    private WindowInfo m_WindowInfo = null;
    private FlyrQuadri layer = null;
    private MapContext mapContext = null;
    private NoisePropertiesPanel noisePanel;
    private JPanel buttonsPanel;
    private JButton acceptButton;
    private JButton applyButton;
    private JButton closeButton;

    // Constantes para actionPerformed
    private static final String CLOSE_ACTIONCOMMAND = "c";
    private static final String APPLY_ACTIONCOMMAND = "ap";
    private static final String ACCEPT_ACTIONCOMMAND = "ac";

    public NoisePropertiesWindow(MapContext mapContext, FlyrQuadri layer) {
        this.layer = layer;
        this.mapContext = mapContext;
        initialize();
        initLabels();
        initListeners();

    }

    /**
     * Replaces the texts set in initialize with localized ones; it must run after initialize, or
     * the buttons are still null.
     */
    private void initLabels() {
        closeButton.setText(PluginServices.getText(this, "cerrar"));
        acceptButton.setText(PluginServices.getText(this, "aceptar"));
        applyButton.setText(PluginServices.getText(this, "apply"));
    }

    private void initListeners() {
        closeButton.setActionCommand(CLOSE_ACTIONCOMMAND);
        closeButton.addActionListener(this);
        acceptButton.setActionCommand(ACCEPT_ACTIONCOMMAND);
        acceptButton.addActionListener(this);
        applyButton.setActionCommand(APPLY_ACTIONCOMMAND);
        applyButton.addActionListener(this);
    }

    private void initialize() {

        noisePanel = new NoisePropertiesPanel();
        noisePanel.setLayer(this.layer, this.layer.getLegend());
        buttonsPanel = new JPanel();
        acceptButton = new JButton();
        applyButton = new JButton();
        closeButton = new JButton();

        this.setLayout(new GridBagLayout());

        // Row 0 holds the panel, which takes all spare space in both directions; row 1 holds the
        // buttons, which stretch only horizontally and are right-aligned by the flow layout.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.add(noisePanel, gridBagConstraints);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        acceptButton.setText("jButton1");
        buttonsPanel.add(acceptButton);
        applyButton.setText("jButton1");
        buttonsPanel.add(applyButton);
        closeButton.setText("jButton2");
        buttonsPanel.add(closeButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(buttonsPanel, gridBagConstraints);

    }

    /**
     * Created once on first call and then reused, so the modal mode, title and 500 by 240 size are
     * fixed from then on.
     */
    public WindowInfo getWindowInfo() {
        if (m_WindowInfo == null) {
            m_WindowInfo = new WindowInfo(WindowInfo.MODALDIALOG);
            m_WindowInfo.setTitle(PluginServices.getText(this, "quadri_noise_properties_window"));
            m_WindowInfo.setHeight(240);
            m_WindowInfo.setWidth(500);
        }
        return m_WindowInfo;

    }

    public void actionPerformed(ActionEvent e) {
        // Each command matches at most one branch; the accept test is a separate if, but the close
        // and apply strings never equal the accept string.
        if (CLOSE_ACTIONCOMMAND.equals(e.getActionCommand()))
            closeButtonActionPerformed();
        else if (APPLY_ACTIONCOMMAND.equals(e.getActionCommand()))
            applyButtonActionPerformed();
        if (ACCEPT_ACTIONCOMMAND.equals(e.getActionCommand()))
            acceptButtonActionPerformed();
    }

    private void closeButtonActionPerformed() {
        PluginServices.getMDIManager().closeWindow(this);
    }

    /**
     * On a missing field or a driver failure, the stack trace is printed and the redraw is
     * skipped, and the window stays open.
     */
    private void applyButtonActionPerformed() {
        try {
            this.layer.setLegend((VectorialLegend) noisePanel.getLegend());
            this.mapContext.redraw();
        } catch (FieldNotFoundException e) {
            e.printStackTrace();
        } catch (DriverException e) {
            e.printStackTrace();
        }
    }

    private void acceptButtonActionPerformed() {
        // Apply catches its own exceptions, so the window closes even when setting the legend
        // failed.
        applyButtonActionPerformed();
        closeButtonActionPerformed();
    }

}
