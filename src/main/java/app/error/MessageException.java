/*
 * A checked exception that carries nothing but a caller-supplied message string.
 */
package app.error;

public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }
}
