/* Stand-in of the host API: reports errors to the log and keeps their messages. */
package com.iver.andami.messages;

import com.iver.andami.PluginServices;

import java.util.ArrayList;
import java.util.List;

public class NotificationManager {
    private static final List<String> errors = new ArrayList<String>();

    public static void addError(String message, Throwable exception) {
        synchronized (errors) {
            errors.add(message);
        }
        PluginServices.getLogger().error(message, exception);
    }

    /** The messages given to addError so far, oldest first. */
    public static List<String> getErrors() {
        synchronized (errors) {
            return new ArrayList<String>(errors);
        }
    }
}
