/*
 * Stand-in for the Facebook SDK's GraphResponse: the answer to a GraphRequest; callers read nothing
 * from it.
 */
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
