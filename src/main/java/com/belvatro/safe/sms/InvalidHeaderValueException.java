package com.belvatro.safe.sms;

public class InvalidHeaderValueException extends MmsException {
    private static final long serialVersionUID = -2053384496042052262L;

    public static final String ERR_TAG = "InvalidHeaderValueException.java";

    public InvalidHeaderValueException() {
        super();
    }

    public InvalidHeaderValueException(String error){
        super(error);
    }
}
