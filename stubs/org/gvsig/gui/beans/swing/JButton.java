/* Stand-in of the host API: the host's button, a plain Swing button. */
package org.gvsig.gui.beans.swing;

public class JButton extends javax.swing.JButton {
    public JButton() {
        super();
    }

    public JButton(String text) {
        super(text);
    }
}
