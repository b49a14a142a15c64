/*
 * Checked exception extending IOException; its only constructor passes a message to the
 * superclass.
 */
package com.dralarex.frame.base64;

import java.io.IOException;

public class CEFormatException extends IOException {
    private static final long serialVersionUID = 1489590879591297058L;

    public CEFormatException(String message) {
        super( message );
    }
}
