/*
 * Robolectric shadows for GifDrawable and its GifInfoHandle, registered through the @Config of the
 * tests whose windows show a GIF. The handle shadow empties the static initializer and the
 * AssetFileDescriptor constructor, so no native code is reached. The drawable shadow makes the
 * shared constructor and every playback and drawing call do nothing.
 */
package com.soldeza.inputset.view;

import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Test support: GifDrawable decodes its frames in a native library, which Robolectric cannot load
 * (the class initialisation of its GifInfoHandle fails). Under this shadow, with ShadowGifInfoHandle,
 * a GifDrawable built from a resource is an empty drawable that never animates, so the windows
 * that show one open as they do on a phone.
 */
@Implements(GifDrawable.class)
public class ShadowGifDrawable {

    /** The native side of a GifDrawable: neither loads its library nor opens the file. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
    public static class ShadowGifInfoHandle {
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Only the AssetFileDescriptor constructor is replaced, the one a drawable built from a
         * resource goes through; other sources of a GifInfoHandle are not covered.
         */
        @Implementation
        protected void __constructor__(AssetFileDescriptor afd) {
        }
    }

    /** Every public GifDrawable constructor ends here. */
    @Implementation
    protected void __constructor__(@ClassName("pl.droidsonroids.gif.GifInfoHandle") Object handle,
            GifDrawable oldDrawable, ScheduledThreadPoolExecutor executor, boolean isRenderingTriggeredOnDraw) {
    }

    @Implementation
    protected void setLoopCount(int loopCount) {
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void stop() {
    }

    @Implementation
    protected void reset() {
    }

    /**
     * Reports not running, so nothing waits on an animation that never starts.
     */
    @Implementation
    protected boolean isRunning() {
        return false;
    }

    @Implementation
    protected void onBoundsChange(Rect bounds) {
    }

    @Implementation
    protected void draw(Canvas canvas) {
    }

    @Implementation
    protected void setAlpha(int alpha) {
    }

    @Implementation
    protected void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * TRANSPARENT tells the view system the drawable covers nothing beneath it, which matches a
     * draw that paints nothing.
     */
    @Implementation
    protected int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
