/* Stand-in of the host API: the class loader of a plug-in; here it only names the plug-in. */
package com.iver.andami.plugins;

public class PluginClassLoader {
    private final String pluginName;

    public PluginClassLoader(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginName() {
        return pluginName;
    }
}
