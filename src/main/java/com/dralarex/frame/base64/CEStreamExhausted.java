/*
 * Unchecked exception extending RuntimeException, with constructors for no arguments, a message, a
 * cause, or both, each passed straight to the superclass.
 */
package com.dralarex.frame.base64;

public class CEStreamExhausted extends RuntimeException {
    private static final long serialVersionUID = -4204221159023721893L;

    public CEStreamExhausted() {
    }

    public CEStreamExhausted( String message, Throwable cause ) {
        super( message, cause );
    }

    public CEStreamExhausted( String message ) {
        super( message );
    }

    public CEStreamExhausted( Throwable cause ) {
        super( cause );
    }
}
