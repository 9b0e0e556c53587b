/* Stand-in of the host API: a window the host's MDI manager can show; implementations are Swing components. */
package com.iver.andami.ui.mdiManager;

public interface IWindow {
    WindowInfo getWindowInfo();
}
