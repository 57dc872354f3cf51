/*
 * Replacement for litesuits-common's Toastor (not served by Maven Central): shows a real
 * android.widget.Toast with a text or a string resource.
 */
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {
    private final Context context;

    public Toastor(Context context) {
        this.context = context;
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
