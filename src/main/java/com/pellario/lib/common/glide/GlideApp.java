/*
 * Static entry points that pair Glide's singleton with a RequestManager bound to a view, an
 * activity or a context, and wrap both in AppRequests.
 */
package com.pellario.lib.common.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/** Glide's requests, built as AppRequestBuilders, for a view, an activity or a context. */
public final class GlideApp {
    /**
     * Private, so only the static with methods are used.
     */
    private GlideApp() {
    }

    @NonNull
    public static AppRequests with(@NonNull View view) {
        // The Glide instance comes from the view's context, while Glide.with(view) ties the
        // requests to whatever owns the view.
        return new AppRequests(Glide.get(view.getContext()), Glide.with(view), view.getContext());
    }

    @NonNull
    public static AppRequests with(@NonNull Activity activity) {
        return new AppRequests(Glide.get(activity), Glide.with(activity), activity);
    }

    @NonNull
    public static AppRequests with(@NonNull Context context) {
        return new AppRequests(Glide.get(context), Glide.with(context), context);
    }
}
