/*
 * Stand-in for the Facebook SDK's FacebookException (the stand-ins never raise one).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
