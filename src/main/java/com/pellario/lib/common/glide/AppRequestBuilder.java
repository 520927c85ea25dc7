package com.pellario.lib.common.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Subclass of RequestBuilder whose overrides only delegate to the superclass and cast the result.
 * A chain of calls therefore keeps both the AppRequestBuilder type and its TranscodeType
 * parameter.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * This constructor is package-private, so only classes in this package can create builders
     * this way. It passes the transcode class and another builder straight to the superclass.
     */
    AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * This constructor has the same package-private visibility. It starts from the Glide instance,
     * request manager, transcode class and context instead of from another builder.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> C0(@DrawableRes int resourceId) {
        // Generic type arguments are erased, so this cast checks only the raw class at runtime. It
        // throws ClassCastException if the superclass returns something that is not an
        // AppRequestBuilder, and an unexpected TranscodeType would surface only later.
        return (AppRequestBuilder<TranscodeType>) super.C0(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    
    public AppRequestBuilder<TranscodeType> D0(@Nullable Drawable errorDrawable) {
        return (AppRequestBuilder<TranscodeType>) super.D0(errorDrawable);
    }




    @NonNull
    @CheckResult
    @Override
    
    public AppRequestBuilder<TranscodeType> E0(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.E0(priority);
    }

    @NonNull
    @CheckResult
    @Override
    
    public <Y> AppRequestBuilder<TranscodeType> J0(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.J0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> K0(@NonNull Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.K0(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> L0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.L0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> M0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.M0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> N0(@Nullable Resources.Theme theme) {
        return (AppRequestBuilder<TranscodeType>) super.N0(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> G1(float thumbSizeMultiplier) {
        // Unlike L0, this float parameter carries no range annotation, so lint checks nothing
        // here.
        return (AppRequestBuilder<TranscodeType>) super.G1(thumbSizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> H1(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder<TranscodeType>) super.H1(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Y0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.Y0(requestListener);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    @Override
    public final AppRequestBuilder<TranscodeType> I1(@Nullable RequestBuilder<TranscodeType>... requests) {
        // @SafeVarargs on an instance method requires final, so this method must stay final.
        return (AppRequestBuilder<TranscodeType>) super.I1(requests);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        // Accepts any BaseRequestOptions, so an AppRequestOptions instance, including a shared
        // cached one, can be passed here.
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> O0(@IntRange(from = 0) int overrideSize) {
        return (AppRequestBuilder<TranscodeType>) super.O0(overrideSize);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> c() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> P0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.P0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestBuilder<TranscodeType> S0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.S0(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> k() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> U0(@NonNull Transformation<Bitmap>... transformations) {
        // U0 and V0 have no @SafeVarargs and are not final. Callers passing generic varargs
        // therefore get an unchecked generic array warning.
        return (AppRequestBuilder<TranscodeType>) super.U0(transformations);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Unlike the other overrides, this clone override carries no @NonNull annotation.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> V0(@NonNull Transformation<Bitmap>... transformations) {
        // This method is deprecated; U0 takes the same argument.
        return (AppRequestBuilder<TranscodeType>) super.V0(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> o(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.o(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> J1(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.J1(transitionOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> p() {
        return (AppRequestBuilder<TranscodeType>) super.p();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> W0(boolean isRequired) {
        return (AppRequestBuilder<TranscodeType>) super.W0(isRequired);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> q(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.q(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> X0(boolean isTransformationAllowed) {
        return (AppRequestBuilder<TranscodeType>) super.X0(isTransformationAllowed);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> t() {
        return (AppRequestBuilder<TranscodeType>) super.t();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> u() {
        return (AppRequestBuilder<TranscodeType>) super.u();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> v(@NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.v(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> w(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestBuilder<TranscodeType>) super.w(format);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> x(@IntRange(from = 0, to = 100) int quality) {
        return (AppRequestBuilder<TranscodeType>) super.x(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> y(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.y(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> z(@Nullable Drawable placeholderDrawable) {
        return (AppRequestBuilder<TranscodeType>) super.z(placeholderDrawable);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> g1(@Nullable RequestBuilder<TranscodeType> builder) {
        // This override has no @CheckResult, so lint does not flag an ignored result.
        return (AppRequestBuilder<TranscodeType>) super.g1(builder);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> A(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.A(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> B(@Nullable Drawable fallbackDrawable) {
        return (AppRequestBuilder<TranscodeType>) super.B(fallbackDrawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> C() {
        return (AppRequestBuilder<TranscodeType>) super.C();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> D(@NonNull DecodeFormat format) {
        return (AppRequestBuilder<TranscodeType>) super.D(format);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> E(@IntRange(from = 0) long frameTimeMicros) {
        return (AppRequestBuilder<TranscodeType>) super.E(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    @Override
    protected AppRequestBuilder<File> h1() {
        // Creates a new File-typed builder from this one through the two-argument constructor,
        // then passes H0 to a on that new builder. This builder is only the source and is not
        // returned. Because the a override casts, the result stays typed as
        // AppRequestBuilder<File>.
        return new AppRequestBuilder<File>(File.class, this).a(H0);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> q1(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.q1(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> i(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.i(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> h(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.h(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> e(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.e(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> g(@Nullable File file) {
        return (AppRequestBuilder<TranscodeType>) super.g(file);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> m(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // The Integer may be null and is annotated as either a raw or a drawable resource id.
        return (AppRequestBuilder<TranscodeType>) super.m(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> l(@Nullable Object model) {
        // This overload accepts any Object model; the typed overloads around it fix the model
        // type.
        return (AppRequestBuilder<TranscodeType>) super.l(model);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> r(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.r(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> d(@Nullable URL url) {
        // This method is deprecated, and unlike the other model overloads it has no @NonNull on
        // its result.
        return (AppRequestBuilder<TranscodeType>) super.d(url);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> f(@Nullable byte[] model) {
        return (AppRequestBuilder<TranscodeType>) super.f(model);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> r0(boolean isLocked) {
        return (AppRequestBuilder<TranscodeType>) super.r0(isLocked);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> s0() {
        return (AppRequestBuilder<TranscodeType>) super.s0();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> t0() {
        return (AppRequestBuilder<TranscodeType>) super.t0();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> u0() {
        return (AppRequestBuilder<TranscodeType>) super.u0();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> v0() {
        return (AppRequestBuilder<TranscodeType>) super.v0();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> x0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.x0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestBuilder<TranscodeType> z0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.z0(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> A0(int timeoutMillis) {
        // There is no range annotation here, unlike the timeout factory in AppRequestOptions, so
        // lint does not check negative values.
        return (AppRequestBuilder<TranscodeType>) super.A0(timeoutMillis);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> B0(int width, int height) {
        // Width and height are handed to the superclass in this order.
        return (AppRequestBuilder<TranscodeType>) super.B0(width, height);
    }
}
