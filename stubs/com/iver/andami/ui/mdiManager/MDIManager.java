/* Stand-in of the host API: the window manager. With a display, addWindow shows a modal dialog
 * (WindowInfo.MODALDIALOG) or a frame; headless, it only records the window, so tests can reach
 * it through getAllWindows(). The view (the IView added last) is the active window unless
 * another shown window has the focus.
 */
package com.iver.andami.ui.mdiManager;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MDIManager {
    private final List<IWindow> windows = new ArrayList<IWindow>();
    private final Map<IWindow, Window> shown = new HashMap<IWindow, Window>();
    private IWindow view;
    private volatile IWindow active;

    /**
     * Records the window (an IView becomes the view) and, with a display, shows it unless it is
     * already inside another component (as the Launcher's view is). A modal dialog returns when
     * it is closed.
     */
    public IWindow addWindow(final IWindow window) {
        synchronized (windows) {
            if (!windows.contains(window))
                windows.add(window);
        }
        if (window instanceof IView)
            view = window;
        Component c = (Component) window;
        if (GraphicsEnvironment.isHeadless() || c.getParent() != null)
            return window;
        WindowInfo info = window.getWindowInfo();
        Window w;
        if (info.isModal())
            w = new JDialog(PluginServices.getMainFrame(), info.getTitle(), true);
        else
            w = new JFrame(info.getTitle());
        RootPaneContainer rpc = (RootPaneContainer) w;
        rpc.getContentPane().add(c);
        if (c instanceof JComponent && info.getWidth() > 0 && info.getHeight() > 0)
            ((JComponent) c).setPreferredSize(new Dimension(info.getWidth(), info.getHeight()));
        if (w instanceof JDialog)
            ((JDialog) w).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        else
            ((JFrame) w).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        w.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                active = window;
            }

            public void windowDeactivated(WindowEvent e) {
                if (active == window)
                    active = null;
            }

            public void windowClosing(WindowEvent e) {
                closeWindow(window);
            }
        });
        shown.put(window, w);
        w.pack();
        w.setLocationRelativeTo(PluginServices.getMainFrame());
        final Window shownWindow = w;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                shownWindow.toFront();
            }
        });
        w.setVisible(true);
        return window;
    }

    /** Forgets the window and closes what shows it. */
    public void closeWindow(IWindow window) {
        synchronized (windows) {
            windows.remove(window);
        }
        if (active == window)
            active = null;
        if (view == window)
            view = null;
        Window w = shown.remove(window);
        if (w != null)
            w.dispose();
    }

    /** The focused shown window, else the view (null when there is none). */
    public IWindow getActiveWindow() {
        IWindow a = active;
        return a != null ? a : view;
    }

    /** The windows added and not closed yet, in the order they were added. */
    public IWindow[] getAllWindows() {
        synchronized (windows) {
            return windows.toArray(new IWindow[windows.size()]);
        }
    }

    public void restoreCursor() {
        if (PluginServices.getMainFrame() != null)
            PluginServices.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }
}
