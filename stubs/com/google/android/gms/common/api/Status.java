/*
 * Stand-in for Google Play services' Status: the stand-in's sign-out and revoke always succeed.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status();

    private Status() {
    }
}
