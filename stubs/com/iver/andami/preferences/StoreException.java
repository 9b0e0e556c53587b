/* Stand-in of the host API: thrown by a preference page that cannot store its values. */
package com.iver.andami.preferences;

public class StoreException extends Exception {
    public StoreException(String message) {
        super(message);
    }

    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
