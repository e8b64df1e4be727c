/*
 * Tests VisibilityChecker.isViewVisible with a view whose window focus and reported visible
 * rectangle are fixed, so the share of its area on screen can be set exactly.
 */
package com.smaato.sdk.richmedia.ad.tracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisibilityCheckerTest {

    /**
     * Builds a 100x200 view that always reports being shown, with a visible rectangle 100 wide and
     * visibleHeight tall, so the visible share is visibleHeight/200.
     */
    private View viewShowing(int visibleHeight, boolean focused) {
        View view = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean hasWindowFocus() {
                return focused;
            }

            @Override
            public boolean isShown() {
                return true;
            }

            @Override
            public boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
                r.set(0, 0, 100, visibleHeight);
                return true;
            }
        };
        // Without layout the view would measure 0x0, leaving no area to compare the visible
        // rectangle against.
        view.layout(0, 0, 100, 200);
        return view;
    }

    @Test
    public void visibleAreaMustReachTheCoverageOfTheWholeView() {
        // 100 of 200 rows is exactly 0.5 and passes, 99 rows (0.495) falls short, and a fully
        // visible view without window focus is not visible.
        assertTrue(VisibilityChecker.isViewVisible(viewShowing(100, true), 0.5));
        assertFalse(VisibilityChecker.isViewVisible(viewShowing(99, true), 0.5));
        assertFalse(VisibilityChecker.isViewVisible(viewShowing(200, false), 0.5));
    }
}
