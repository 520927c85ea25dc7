/*
 * Passes an activity on to GlideApp.with, so this entry point gives the same AppRequests as
 * GlideApp.
 */
package com.pellario.lib.common.glide;

import android.app.Activity;

import androidx.annotation.NonNull;

/** Another name for {@link GlideApp}'s requests. */
public final class GlideHelper {
    private GlideHelper() {
    }

    @NonNull
    public static AppRequests with(@NonNull Activity activity) {
        return GlideApp.with(activity);
    }
}
