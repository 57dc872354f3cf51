/*
 * An exception that carries a BillingResult; each constructor chains to the last one, which uses
 * the result's message as the exception message and keeps the result for getError.
 */
package com.jc.overseasdk.exception;

public class SdkException extends Exception {
    BillingResult error;

    public SdkException(int response, String message) {
        this(new BillingResult(response, message));
    }


    public SdkException(int response, String message, Exception underlyingException) {
        this(new BillingResult(response, message), underlyingException);
    }

    public SdkException(BillingResult error) {
        this(error, null);
    }

    public SdkException(BillingResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.error = result;
    }

    public BillingResult getError() {
        return this.error;
    }

}
