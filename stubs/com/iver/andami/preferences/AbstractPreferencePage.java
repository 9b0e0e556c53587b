/* Stand-in of the host API: a page of the host's preferences dialog (pages are registered under the extension point "AplicationPreferences"). */
package com.iver.andami.preferences;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public abstract class AbstractPreferencePage extends JPanel {
    public abstract String getID();

    public abstract String getTitle();

    public abstract ImageIcon getIcon();

    /** The component the dialog shows for this page. */
    public abstract JPanel getPanel();

    /** Fills the page from the stored values; called when the dialog opens. */
    public abstract void initializeValues();

    public abstract void initializeDefaults();

    public abstract boolean isValueChanged();

    /** Called by the dialog's OK for a page whose isValueChanged() is true. */
    public abstract void storeValues() throws StoreException;

    public abstract void setChangesApplied();
}
