package com.belvatro.google.android.mms;

/**
 * Thrown for a header value that is not accepted. It extends MmsException, so handlers for that
 * type also catch this one.
 */
public class InvalidHeaderValueException extends MmsException {

    private static final long serialVersionUID = -2053384496042052262L;

    public InvalidHeaderValueException() {
        super();
    }

    /**
     * Constructs a InvalidHeaderValueException with the specified detail
     * message.
     *
     * @param detailMessage the detailed message for the exception
     */
    public InvalidHeaderValueException(String detailMessage) {
        super(detailMessage);
    }
}
