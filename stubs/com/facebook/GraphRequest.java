/*
 * Stand-in for the Facebook SDK's GraphRequest ("me" request only). executeAsync answers on the
 * main looper with the profile a test set by GraphRequest.setNextMeProfile(JSONObject) (used once);
 * without one the request fails and the callback gets a null object.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static JSONObject nextMeProfile;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static void setNextMeProfile(JSONObject profile) {
        nextMeProfile = profile;
    }

    /**
     * The token is ignored; nothing is sent to the Graph API.
     */
    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /**
     * The stand-in answers with the whole test-set profile, whatever fields are asked for.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final JSONObject profile = nextMeProfile;
        nextMeProfile = null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(profile, new GraphResponse()));
    }
}
