/*
 * Unchecked exception for invalid server address names that only passes its message to
 * RuntimeException.
 */
package app.dao.exception;

public class InvalidServerAddressNameException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidServerAddressNameException(String msg) {
        super(msg);
    }
}
