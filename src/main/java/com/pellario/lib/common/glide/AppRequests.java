/*
 * Wraps one Glide RequestManager so that its requests come back as AppRequestBuilders. Instances
 * come from GlideApp, because the constructor is package-private.
 */
package com.pellario.lib.common.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * The requests of one RequestManager (so they follow its lifecycle), built as AppRequestBuilders.
 */
public final class AppRequests {
    /**
     * Locked once and shared by every asBitmap call, so no request can alter these options.
     */
    private static final RequestOptions DECODE_TYPE_BITMAP = RequestOptions.decodeTypeOf(Bitmap.class).lock();

    private final Glide glide;
    private final RequestManager requestManager;
    private final Context context;

    AppRequests(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.context = context;
    }

    /** A request that decodes to a Bitmap. */
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        // Bitmap.class sets the builder's result type, and DECODE_TYPE_BITMAP makes Glide decode
        // to a Bitmap to match it.
        return new AppRequestBuilder<>(glide, requestManager, Bitmap.class, context).apply(DECODE_TYPE_BITMAP);
    }
}
