/*
 * A checked exception whose only content is the message passed to its constructor.
 */
package app.error;

public class DetailException extends Exception {

    public DetailException(String message) {
        super(message);
    }
}
