/* Stand-in of the host API: an extension with the host's visibility flag, which can force it shown or hidden. */
package com.iver.andami.plugins;

public class ExtensionDecorator {
    /** The extension decides by its own isVisible(). */
    public static final int DEFAULT = 0;
    /** Always shown. */
    public static final int ALWAYS_VISIBLE = 1;
    /** Always hidden (and disabled). */
    public static final int INACTIVE = 2;

    private final Extension extension;
    private int visibility = DEFAULT;

    public ExtensionDecorator(Extension extension) {
        this.extension = extension;
    }

    public Extension getExtension() {
        return extension;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /** The visibility flag first, else the extension's own isVisible(). */
    public boolean isVisible() {
        if (visibility == ALWAYS_VISIBLE)
            return true;
        return visibility != INACTIVE && extension.isVisible();
    }

    public boolean isEnabled() {
        return visibility != INACTIVE && extension.isEnabled();
    }
}
