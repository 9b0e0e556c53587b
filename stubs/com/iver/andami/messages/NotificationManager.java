/* Stand-in of the host API: reports errors to the log and keeps their messages. */
package com.iver.andami.messages;

import com.iver.andami.PluginServices;

public class NotificationManager {
    public static void addError(String message, Throwable exception) {
        PluginServices.getLogger().error(message, exception);
    }
}
