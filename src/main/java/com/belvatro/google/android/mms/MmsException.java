package com.belvatro.google.android.mms;

/**
 * Base checked exception for MMS handling. The constructors match those of Exception, so a message
 * and a cause pass through unchanged.
 */
public class MmsException extends Exception {

    /**
     * A fixed serial id keeps serialized instances readable when the class changes.
     */
    private static final long serialVersionUID = -7323249827281485390L;

    public MmsException() {
        super();
    }

    /**
     * Constructs a MmsException with the specified detail message.
     *
     * @param detailMessage the detailed message for the exception
     */
    public MmsException(String detailMessage) {
        super(detailMessage);
    }

    public MmsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MmsException(Throwable throwable) {
        super(throwable);
    }
}
