package com.calrilor.tool.error;

/**
 * This class allows as simple transport of an exception in any thread calling the setException or getException method
 *
 */
public class ExceptionHolder {

    /**
     * Holds only the most recent exception; each set replaces the one before.
     */
    private Exception exception;

    /**
     * Synchronized set of Exception
     * @param e Any Exception
     */
    public synchronized void setException(Exception e) {
        exception = e;
    }

    /**
     * The last transmitted Exception
     * @return Transmitted Exception or null
     */
    public synchronized Exception getException() {
        return exception;
    }
}
