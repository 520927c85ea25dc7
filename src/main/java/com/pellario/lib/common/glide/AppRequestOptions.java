/*
 * Builds Glide request options whose instance methods all return AppRequestOptions, plus static
 * factories that start a chain from a single option. Most factories create a new instance per call
 * and set one option on it, so the caller owns it outright. Six factories, covering centerCrop,
 * fitCenter, circleCrop, centerInside, dontTransform and dontAnimate, build their instance on the
 * first call, store it in a static field and return that same object afterward. Because autoClone
 * is called on those stored objects, a later option call on one yields a modified copy and the
 * shared object keeps its setting.
 */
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
     * Null until centerCropTransform first runs, then the shared instance it returns every time.
     */
    private static AppRequestOptions centerCropOptions;

    /**
     * Null until fitCenterTransform first runs, then the shared instance it returns every time.
     */
    private static AppRequestOptions fitCenterOptions;

    /**
     * Null until circleCropTransform first runs, then the shared instance it returns every time.
     */
    private static AppRequestOptions circleCropOptions;


    /**
     * Null until noTransformation first runs, then the shared instance it returns every time.
     */
    private static AppRequestOptions dontTransformOptions;


    /**
     * Null until noAnimation first runs, then the shared instance it returns every time.
     */
    private static AppRequestOptions dontAnimateOptions;


    /**
     * Null until centerInsideTransform first runs, then the shared instance it returns every time.
     */
    private static AppRequestOptions centerInsideOptions;

    

    @NonNull
    @CheckResult
    public static AppRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Each call returns a new instance, so the caller may keep changing it without affecting
        // anyone else.
        return new AppRequestOptions().transform(transformation);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions priorityOf(@NonNull Priority priority) {
        // A new instance per call, carrying only the given priority.
        return new AppRequestOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions noTransformation() {
        // Only the first call takes this branch. After that, every caller of noTransformation
        // receives the one stored object rather than a copy of its own.
        if (dontTransformOptions == null) {
            // Ending the chain with autoClone means that a later option call on the stored object
            // returns a modified copy, so one caller's change does not reach every other caller.
            dontTransformOptions = new AppRequestOptions().dontTransform().autoClone();
        }
        return dontTransformOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions centerInsideTransform() {
        // Like noTransformation, the first call stores the instance and later callers share it.
        if (centerInsideOptions == null) {
            centerInsideOptions = new AppRequestOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions signatureOf(@NonNull Key signature) {
        // A new instance per call; the signature joins the cache key of any request it is applied
        // to.
        return new AppRequestOptions().signature(signature);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions centerCropTransform() {
        // Like noTransformation, the first call stores the instance and later callers share it.
        if (centerCropOptions == null) {
            centerCropOptions = new AppRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // For example, sizeMultiplierOf(0.25f) on a 800 by 400 target asks for 200 by 100.
        return new AppRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new AppRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        // A new instance per call that restricts decoding to resourceClass.
        return new AppRequestOptions().decode(resourceClass);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions overrideOf(@IntRange(from = 0) int size) {
        // The minimum of 0 is checked by lint only; the size is passed to override as given.
        return new AppRequestOptions().override(size);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        // A new instance per call; the strategy is stored as given and used when a request built
        // from it runs.
        return new AppRequestOptions().diskCacheStrategy(strategy);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new AppRequestOptions().downsample(strategy);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        // The format only takes effect when a transformed bitmap is written to the disk cache.
        return new AppRequestOptions().encodeFormat(format);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int quality) {
        // The 0 to 100 range is checked by lint only; the value reaches encodeQuality unchanged.
        return new AppRequestOptions().encodeQuality(quality);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderOf(@DrawableRes int drawableResId) {
        // A new instance per call whose placeholder is shown while the load is in progress.
        return new AppRequestOptions().placeholder(drawableResId);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return new AppRequestOptions().placeholder(drawable);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions noAnimation() {
        // Same first-call storage as noTransformation; here the shared instance disables
        // transition animations.
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new AppRequestOptions().dontAnimate().autoClone();
        }
        return dontAnimateOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions formatOf(@NonNull DecodeFormat format) {
        // A new instance per call with the given decode format.
        return new AppRequestOptions().format(format);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
        // Microseconds: frameOf(500_000) selects the frame half a second into a video.
        return new AppRequestOptions().frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            // Same first-call storage as noTransformation; here the shared instance applies
            // fitCenter.
            fitCenterOptions = new AppRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            // Same first-call storage as noTransformation; here the shared instance applies
            // circleCrop.
            circleCropOptions = new AppRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }


    @NonNull
    @CheckResult
    public static <T> AppRequestOptions option(@NonNull Option<T> option, @NonNull T value) {
        // T ties value to the option's type at compile time; the pair is stored on a new instance.
        return new AppRequestOptions().set(option, value);
    }



    @NonNull
    @CheckResult
    public static AppRequestOptions timeoutOf(@IntRange(from = 0) int timeout) {
        // The minimum of 0 on this factory is checked by lint only. The timeout override it calls
        // carries no range annotation at all.
        return new AppRequestOptions().timeout(timeout);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions overrideOf(
            @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Width and height are passed to override unchanged and in this order. Each has a lint-only
        // minimum of 0.
        return new AppRequestOptions().override(width, height);
    }


    @NonNull
    @CheckResult
    public static AppRequestOptions errorOf(@DrawableRes int drawableResId) {
        // A new instance per call whose error drawable is shown when the load fails.
        return new AppRequestOptions().error(drawableResId);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions errorOf(@Nullable Drawable drawable) {
        // A null drawable is accepted and reaches error as null.
        return new AppRequestOptions().error(drawable);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        // Instance methods cast the superclass result back; this holds because it returns this
        // object or a clone, and Object.clone keeps the runtime class.
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions dontTransform() {
        // Clears transformations set earlier on this instance.
        return (AppRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    
    public AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
     public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // No @NonNull here. The copy is independent, and it is how a caller can change one of the
        // shared cached instances without affecting the stored one.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }



    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        // Restricts decoding to resourceClass for requests built from these options.
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions theme(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override(@IntRange(from = 0) int size) {
        // One size for both sides: override(128) asks for 128 by 128.
        return (AppRequestOptions) super.override(size);
    }



    @NonNull
    @CheckResult
    @Override
    
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces any transformation set earlier with this one.
        return (AppRequestOptions) super.transform(transformation);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }


    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // The transformation applies only to resources of resourceClass.
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }


    @SafeVarargs
    @NonNull
    @CheckResult
    @Override

    public final AppRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Final because Java allows @SafeVarargs on an instance method only when it is final or
        // private.
        return (AppRequestOptions) super.transform(transformations);
    }

    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @SafeVarargs
    @Deprecated
    @NonNull
    @CheckResult
    @Override

    public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Unlike the builder's transforms, this one is final and @SafeVarargs, so callers passing
        // generic varargs get no unchecked warning.
        return (AppRequestOptions) super.transforms(transformations);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions useAnimationPool(boolean isRequired) {
        return (AppRequestOptions) super.useAnimationPool(isRequired);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean isTransformationAllowed) {
        // Passes the flag straight through; the superclass decides which executor pool serves the
        // source loads.
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(isTransformationAllowed);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (AppRequestOptions) super.encodeQuality(quality);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        // The placeholder is shown while the load is in progress.
        return (AppRequestOptions) super.placeholder(resourceId);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions fallback(@DrawableRes int resourceId) {
        // Shown when the model of a request is null, while error covers a failed load.
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions fallback(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }


    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }


    @NonNull
    @CheckResult
    @Override

    public AppRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // The decode format is stored as given, for example DecodeFormat.PREFER_RGB_565 to favour
        // a smaller bitmap config.
        return (AppRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    public AppRequestOptions lock() {
        // Unlike its neighbours, lock has no @CheckResult, so lint does not flag a call whose result
        // is dropped.
        return (AppRequestOptions) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean isLocked) {
        // When true, requests built from these options are served only from cache and fail when
        // nothing is cached.
        return (AppRequestOptions) super.onlyRetrieveFromCache(isLocked);
    }

    @NonNull
    @CheckResult
    @Override

      public AppRequestOptions optionalCenterCrop() {
        // Optional variants skip resource types that have no matching transformation rather than
        // requiring one.
        return (AppRequestOptions) super.optionalCenterCrop();
    }


    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }


    @NonNull
    @CheckResult
    @Override
     public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }


    @NonNull
    @CheckResult
    @Override
      public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }


    @NonNull
    @CheckResult
    @Override

    public <Y> AppRequestOptions optionalTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }


    @NonNull
    @CheckResult
    @Override


    public AppRequestOptions timeout(int timeoutMs) {
        // Milliseconds, passed through unchanged.
        return (AppRequestOptions) super.timeout(timeoutMs);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override(int width, int height) {
        // Width then height, so override(300, 200) asks for 300 wide and 200 high.
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }


    @NonNull
    @CheckResult
    @Override
    
    public AppRequestOptions error(@Nullable Drawable drawable) {
        // A null drawable reaches the superclass unchanged.
        return (AppRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Options set on o are copied onto this instance and override earlier values of the same
        // option.
        return (AppRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        // There is no @CheckResult here either. Each cached factory calls autoClone last on the instance
        // before storing it.
        return (AppRequestOptions) super.autoClone();
    }
}
