/* Stand-in of the host API: the host extension of the database connections; initialize() keeps the connections SingleVectorialDBConnectionManager already holds. */
package com.iver.cit.gvsig;

import com.iver.andami.plugins.Extension;

public class SingleVectorialDBConnectionExtension extends Extension {
    public void initialize() {
    }

    public void execute(String actionCommand) {
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isVisible() {
        return false;
    }
}
