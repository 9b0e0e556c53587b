/* Stand-in of the host API: the view window: a MapControl and the list of its layers (the table
 * of contents; selecting an entry makes that layer the only active one). A click on the map goes
 * to the current CAD tool while an active layer is edited, else selects the feature under it in
 * the active vector layers (Shift/Ctrl toggles). The command field sends typed input to the CAD
 * tool.
 */
package com.iver.cit.gvsig.project.documents.view.gui;

import com.iver.andami.PluginServices;
import com.iver.andami.messages.NotificationManager;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.andami.ui.mdiManager.WindowInfo;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.LayersIterator;
import com.iver.cit.gvsig.gui.cad.tools.SelectionCADTool;
import com.iver.cit.gvsig.layers.VectorialLayerEdited;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class View extends JPanel implements IView, IWindow {
    /** The name of the map tool the view installs on its MapControl. */
    public static final String MAP_TOOL = "hostView";

    private final MapControl mapControl;
    private final DefaultListModel<FLayer> tocModel = new DefaultListModel<FLayer>();
    private final JList<FLayer> toc = new JList<FLayer>(tocModel);
    private final JTextField command = new JTextField();
    private boolean refreshing;
    private double mouseX, mouseY;

    public View() {
        this(new MapControl());
    }

    public View(MapControl mapControl) {
        super(new BorderLayout());
        this.mapControl = mapControl;
        mapControl.addMapTool(MAP_TOOL, new MapTool());
        mapControl.setTool(MAP_TOOL);
        mapControl.getMapContext().addRedrawListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (SwingUtilities.isEventDispatchThread())
                    refreshToc();
                else
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refreshToc();
                        }
                    });
            }
        });
        toc.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean selected, boolean focus) {
                JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
                FLayer layer = (FLayer) value;
                int depth = 0;
                for (FLayers p = layer.getParentLayer(); p != null && p.getParentLayer() != null; p = p.getParentLayer())
                    depth++;
                l.setText(layer.getName() + (layer.isEditing() ? "  (editing)" : ""));
                l.setIcon(layer.getTocImageIcon());
                l.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 4 + 16 * depth, 0, 0));
                return l;
            }
        });
        toc.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                FLayer l = toc.getSelectedValue();
                if (refreshing || e.getValueIsAdjusting() || l == null)
                    return;
                getLayers().setAllActives(false);
                l.setActive(true);
            }
        });
        command.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    CADExtension.getCADToolAdapter().transition(command.getText());
                } catch (Exception ex) {
                    NotificationManager.addError(ex.getMessage(), ex);
                }
                command.setText("");
            }
        });
        JScrollPane tocScroll = new JScrollPane(toc);
        tocScroll.setPreferredSize(new Dimension(200, 400));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tocScroll, mapControl), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JLabel(" Command: "), BorderLayout.WEST);
        south.add(command, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    public MapControl getMapControl() {
        return mapControl;
    }

    public WindowInfo getWindowInfo() {
        // The window gets no flags and a fixed title and size here, unlike the gvSIG view window,
        // which is iconifiable, resizable and maximizable and takes its title from the view
        // document's name.
        WindowInfo info = new WindowInfo(0);
        info.setTitle("View");
        info.setWidth(900);
        info.setHeight(600);
        return info;
    }

    private FLayers getLayers() {
        return mapControl.getMapContext().getLayers();
    }

    /** Lists the map's layers again (groups followed by their layers), keeping the active one selected. */
    public void refreshToc() {
        refreshing = true;
        try {
            tocModel.clear();
            for (LayersIterator it = new LayersIterator(getLayers()); it.hasNext();) {
                FLayer l = it.nextLayer();
                tocModel.addElement(l);
                if (l.isActive())
                    toc.setSelectedIndex(tocModel.size() - 1);
            }
        } finally {
            refreshing = false;
        }
    }

    /** The active vector layers, or all vector layers when none is active. */
    private List<FLyrVect> selectableLayers() {
        List<FLyrVect> res = new ArrayList<FLyrVect>();
        for (FLayer l : getLayers().getActives())
            if (l instanceof FLyrVect)
                res.add((FLyrVect) l);
        for (LayersIterator it = new LayersIterator(getLayers()); res.isEmpty() && it.hasNext();) {
            FLayer l = it.nextLayer();
            if (l instanceof FLyrVect && l.isVisible())
                res.add((FLyrVect) l);
        }
        return res;
    }

    private class MapTool extends MouseAdapter implements MapControl.Painter {
        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e))
                return;
            ViewPort vp = mapControl.getViewPort();
            Point2D p = vp.toMapPoint(e.getX(), e.getY());
            try {
                if (CADExtension.getEditionManager().getActiveLayerEdited() != null && CADExtension.getCADTool() != null) {
                    CADExtension.getCADToolAdapter().transition(p.getX(), p.getY(), e);
                } else {
                    boolean add = e.isShiftDown() || e.isControlDown();
                    for (FLyrVect l : selectableLayers())
                        SelectionCADTool.selectAt(l, p.getX(), p.getY(),
                            vp.toMapDistance(SelectionCADTool.TOLERANCE_PIXELS), add);
                }
            } catch (Exception ex) {
                NotificationManager.addError(String.valueOf(ex.getMessage()), ex);
            }
            mapControl.repaint();
        }

        public void mouseMoved(MouseEvent e) {
            Point2D p = mapControl.getViewPort().toMapPoint(e.getX(), e.getY());
            mouseX = p.getX();
            mouseY = p.getY();
            if (CADExtension.getEditionManager().getActiveLayerEdited() != null)
                mapControl.repaint();
        }

        public void mouseDragged(MouseEvent e) {
            mouseMoved(e);
        }

        public void paint(Graphics2D g) {
            ViewPort vp = mapControl.getViewPort();
            for (LayersIterator it = new LayersIterator(getLayers()); it.hasNext();) {
                FLayer l = it.nextLayer();
                if (l instanceof FLyrVect)
                    VectorialLayerEdited.drawSelection((Graphics2D) g.create(), (FLyrVect) l, vp);
            }
            try {
                CADExtension.getCADToolAdapter().drawOperation(g, mouseX, mouseY);
            } catch (RuntimeException ex) {
                PluginServices.getLogger().error("The CAD tool could not draw", ex);
            }
        }
    }
}
