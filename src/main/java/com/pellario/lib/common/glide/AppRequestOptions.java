package com.pellario.lib.common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 基于 {@link RequestOptions} 的封装，实现 {@link Cloneable} 接口。
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable{

    /**
     * The six static fields below hold shared instances that the matching no-argument factories
     * build lazily. Each one is created on the first call, and every later call returns that same
     * object.
     */
    private static AppRequestOptions centerCropOptions;

    private static AppRequestOptions fitCenterOptions;

    private static AppRequestOptions circleCropOptions;


    private static AppRequestOptions dontTransformOptions;


    private static AppRequestOptions dontAnimateOptions;


    private static AppRequestOptions centerInsideOptions;

    

    /**
     * Factories that take an argument build a new instance on every call. Their result is never
     * one of the cached instances, so it is not shared with other callers.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return new AppRequestOptions().P0(transformation);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions priority(@NonNull Priority priority) {
        return new AppRequestOptions().E0(priority);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions dontTransform() {
        // Only the first call takes this branch. After that, every caller of dontTransform
        // receives the one stored object rather than a copy of its own.
        if (dontTransformOptions == null) {
            dontTransformOptions = new AppRequestOptions().c().b();
        }
        return dontTransformOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions centerInside() {
        // Like dontTransform, the first call stores the instance and later callers share it.
        if (centerInsideOptions == null) {
            centerInsideOptions = new AppRequestOptions().j().b();
        }
        return centerInsideOptions;
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions withOptions(@NonNull Key signature) {
        return new AppRequestOptions().K0(signature);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions centerCrop() {
        // Like dontTransform, the first call stores the instance and later callers share it.
        if (centerCropOptions == null) {
            centerCropOptions = new AppRequestOptions().k().b();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return new AppRequestOptions().L0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return new AppRequestOptions().M0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return new AppRequestOptions().o(resourceClass);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions overrideSize(@IntRange(from = 0) int size) {
        // The minimum of 0 is checked by lint only; the size is passed to O0 as given.
        return new AppRequestOptions().O0(size);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new AppRequestOptions().q(strategy);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return new AppRequestOptions().v(strategy);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return new AppRequestOptions().w(format);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // The 0 to 100 range is checked by lint only; the value reaches x unchanged.
        return new AppRequestOptions().x(quality);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderResource(@DrawableRes int drawableResId) {
        return new AppRequestOptions().y(drawableResId);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderDrawable(@Nullable Drawable drawable) {
        return new AppRequestOptions().z(drawable);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions dontAnimate() {
        // The first call builds and stores the instance; every later caller receives the same
        // object.
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new AppRequestOptions().C().b();
        }
        return dontAnimateOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions decodeFormat(@NonNull DecodeFormat format) {
        return new AppRequestOptions().D(format);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return new AppRequestOptions().E(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions fitCenter() {
        // The first call builds and stores the instance; every later caller receives the same
        // object.
        if (fitCenterOptions == null) {
            fitCenterOptions = new AppRequestOptions().t().b();
        }
        return fitCenterOptions;
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions circleCrop() {
        if (circleCropOptions == null) {
            // The first call builds and stores the instance; every later caller receives the same
            // object.
            circleCropOptions = new AppRequestOptions().u().b();
        }
        return circleCropOptions;
    }


    @NonNull
    @CheckResult
    public static <T> AppRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        return new AppRequestOptions().J0(option, value);
    }



    @NonNull
    @CheckResult
    public static AppRequestOptions timeout(@IntRange(from = 0) int timeout) {
        // The minimum of 0 on this factory is checked by lint only. The A0 override it calls
        // carries no range annotation at all.
        return new AppRequestOptions().A0(timeout);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions overrideDimensions(
            @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Width and height are passed to B0 unchanged and in this order. Each has a lint-only
        // minimum of 0.
        return new AppRequestOptions().B0(width, height);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions errorResource(@DrawableRes int drawableResId) {
        return new AppRequestOptions().C0(drawableResId);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions errorDrawable(@Nullable Drawable drawable) {
        return new AppRequestOptions().D0(drawable);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions E0(@NonNull Priority priority) {
        // Each override below calls the superclass method and casts the result. This narrows the
        // return type so a chain of calls keeps AppRequestOptions. The cast throws
        // ClassCastException if the superclass ever returns an object of another class.
        return (AppRequestOptions) super.E0(priority);
    }

    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions J0(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.J0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions j() {
        return (AppRequestOptions) super.j();
    }

    @NonNull
    @CheckResult
    @Override
    
    public AppRequestOptions K0(@NonNull Key signature) {
        return (AppRequestOptions) super.K0(signature);
    }

    @NonNull
    @CheckResult
    @Override
     public AppRequestOptions k() {
        return (AppRequestOptions) super.k();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions L0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.L0(sizeMultiplier);
    }

    @CheckResult
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions M0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.M0(skipMemoryCache);
    }



    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions o(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.o(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions N0(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.N0(theme);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions p() {
        return (AppRequestOptions) super.p();
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions O0(@IntRange(from = 0) int size) {
        return (AppRequestOptions) super.O0(size);
    }



    @NonNull
    @CheckResult
    @Override
    
    public AppRequestOptions q(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.q(diskCacheStrategy);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions P0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.P0(transformation);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions t() {
        return (AppRequestOptions) super.t();
    }


    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions S0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (AppRequestOptions) super.S0(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions u() {
        return (AppRequestOptions) super.u();
    }


    @SafeVarargs
    @NonNull
    @CheckResult
    @Override

    public final AppRequestOptions U0(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.U0(transformations);
    }

    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions v(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.v(strategy);
    }

    @SafeVarargs
    @Deprecated
    @NonNull
    @CheckResult
    @Override

    public final AppRequestOptions V0(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.V0(transformations);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions W0(boolean isRequired) {
        return (AppRequestOptions) super.W0(isRequired);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions w(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.w(format);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions X0(boolean isTransformationAllowed) {
        return (AppRequestOptions) super.X0(isTransformationAllowed);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions x(@IntRange(from = 0, to = 100) int value) {
        return (AppRequestOptions) super.x(value);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions y(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.y(resourceId);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions z(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.z(drawable);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions A(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.A(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions B(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.B(drawable);
    }


    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions C() {
        return (AppRequestOptions) super.C();
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions D(@NonNull DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.D(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions E(@IntRange(from = 0) long value) {
        return (AppRequestOptions) super.E(value);
    }

    @NonNull
    @Override
    public AppRequestOptions q0() {
        // Unlike its neighbours, q0 has no @CheckResult, so lint does not flag a call whose result
        // is dropped.
        return (AppRequestOptions) super.q0();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions r0(boolean isLocked) {
        return (AppRequestOptions) super.r0(isLocked);
    }

    @NonNull
    @CheckResult
    @Override

      public AppRequestOptions s0() {
        return (AppRequestOptions) super.s0();
    }


    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions t0() {
        return (AppRequestOptions) super.t0();
    }


    @NonNull
    @CheckResult
    @Override
     public AppRequestOptions u0() {
        return (AppRequestOptions) super.u0();
    }


    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions v0() {
        return (AppRequestOptions) super.v0();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions x0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.x0(transformation);
    }


    @NonNull
    @CheckResult
    @Override

    public <Y> AppRequestOptions z0(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (AppRequestOptions) super.z0(resourceClass, transformation);
    }


    @NonNull
    @CheckResult
    @Override


    public AppRequestOptions A0(int timeoutMs) {
        return (AppRequestOptions) super.A0(timeoutMs);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions B0(int width, int height) {
        return (AppRequestOptions) super.B0(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions C0(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.C0(resourceId);
    }


    @NonNull
    @CheckResult
    @Override
    
    public AppRequestOptions D0(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.D0(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions a(@NonNull BaseRequestOptions<?> o) {
        // The parameter is any BaseRequestOptions subtype, not only AppRequestOptions. The
        // returned object is still cast to this class.
        return (AppRequestOptions) super.a(o);
    }

    @NonNull
    @Override
    public AppRequestOptions b() {
        // There is no @CheckResult here either. Each cached factory calls b last on the instance
        // before storing it.
        return (AppRequestOptions) super.b();
    }
}
