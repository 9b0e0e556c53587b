/* Stand-in of the host API: thrown when a CAD command cannot be run. */
package com.iver.cit.gvsig.gui.cad.exception;

public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }
}
