/*
 * An exception in the BaseException family that always carries an empty message.
 */
package app.error;

import com.melvotor.vthemestore.base.BaseException;

public class BlankException extends BaseException {

    public BlankException() {
        super("");
    }
}
