/*
 * Unchecked exception that carries its own message and a numeric code, which is 201 unless a
 * constructor sets it.
 */
package com.github.obmemex.core.exception;

public class SysErrorException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    /**
     * getMessage returns this field, not the superclass message. So a constructor given only a
     * cause reports "ERROR" with code 201.
     */
    private String message="ERROR";
    /**
     * Only the (String, int) constructor changes this; every other constructor leaves 201.
     */
    private int code=201;
    public SysErrorException() {
    }

    /**
     * The message does not reach the superclass, but Throwable's toString and getLocalizedMessage
     * go through getMessage, so they still show it.
     */
    public SysErrorException(String message) {
        this.message = message;
    }

    public SysErrorException(String message,int code) {
        this.message = message;
        this.code = code;
    }
    public SysErrorException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    public SysErrorException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.message = message;
    }

    public SysErrorException(Throwable cause) {
        super(cause);
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
