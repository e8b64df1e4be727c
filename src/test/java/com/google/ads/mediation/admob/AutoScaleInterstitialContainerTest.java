/*
 * Checks how AutoScaleInterstitialContainer sizes the view set as its media. A fixed 300-pixel
 * sibling sits beside a media view with zero height. The container gets its weight and maximum
 * height and is then measured, and the test checks the media height it settles on.
 */
package com.google.ads.mediation.admob;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoScaleInterstitialContainerTest {

    /**
     * The container is measured at exactly 100 wide and at most 1000 tall. The media view's layout
     * height is read after measuring, so the container must write the height it picks back into
     * the layout params.
     */
    private int mediaHeight(float weight, int maxHeight) {
        AutoScaleInterstitialContainer container = new AutoScaleInterstitialContainer(RuntimeEnvironment.getApplication());
        container.addView(new View(RuntimeEnvironment.getApplication()), new RelativeLayout.LayoutParams(100, 300));
        View media = new View(RuntimeEnvironment.getApplication());
        container.addView(media, new RelativeLayout.LayoutParams(100, 0));
        container.setMediaView(media);
        container.setMediaWeight(weight);
        container.setMaxHeight(maxHeight);
        container.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // The measured height must match the layout height, so the chosen size is the one actually
        // applied.
        assertEquals(media.getLayoutParams().height, media.getMeasuredHeight());
        return media.getLayoutParams().height;
    }

    @Test
    public void mediaTakesItsWeightOfTheHeightWithinTheCap() {
        // 450 is 0.6 of the 750 total made of the media and its 300 sibling. With a 600 cap, 600
        // minus the 300 sibling leaves 300 for the media.
        assertEquals(450, mediaHeight(0.6f, 1000));
        assertEquals(300, mediaHeight(0.6f, 600));
    }
}
