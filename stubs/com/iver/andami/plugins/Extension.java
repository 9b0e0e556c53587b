/* Stand-in of the host API: the base of every extension the host loads from a plug-in's config.xml. */
package com.iver.andami.plugins;

public abstract class Extension {
    /** Called once, for every extension, before any postInitialize(). */
    public abstract void initialize();

    /** Called once after every extension was initialized. */
    public void postInitialize() {
    }

    /** Runs the menu action with the given command. */
    public abstract void execute(String actionCommand);

    public abstract boolean isEnabled();

    public abstract boolean isVisible();
}
