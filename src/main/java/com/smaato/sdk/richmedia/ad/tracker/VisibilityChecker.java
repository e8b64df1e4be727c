/*
 * Decides on the main thread whether a view is focused, non-empty and shown, and whether its
 * on-screen area reaches the given fraction of its full size.
 */
package com.smaato.sdk.richmedia.ad.tracker;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Threads;

final class VisibilityChecker {

    @MainThread
    static boolean isViewVisible(@NonNull View view, double visibilityCoverage) {
        Threads.ensureMainThread();
        if (view.hasWindowFocus()
                && view.getWidth() > 0
                && view.getHeight() > 0
                && view.isShown()) {
            Rect visibleRect = new Rect();
            // For example, a 100x200 view with coverage 0.5 needs a visible rect of at least 10000
            // pixels.
            return view.getGlobalVisibleRect(visibleRect)
                    && visibleRect.width() * visibleRect.height()
                    >= view.getHeight() * view.getWidth() * visibilityCoverage;
        }
        return false;
    }
}
