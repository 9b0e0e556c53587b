/* Stand-in of the host API: how the MDI manager shows a window (flags, title, size). */
package com.iver.andami.ui.mdiManager;

public class WindowInfo {
    /** Flag of a window shown as a modal dialog; windows without it are shown as frames. */
    public static final int MODALDIALOG = 8;

    private final int flags;
    private String title = "";
    private int width = 400;
    private int height = 300;

    public WindowInfo(int flags) {
        this.flags = flags;
    }

    public boolean isModal() {
        return (flags & MODALDIALOG) != 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
