/*
 * Lays out an interstitial ad so that a media view child takes a set share of the container's
 * height. Callers set the media view, the weight and the height limit through the setters. Each
 * measure pass measures once, works out a new media height from the space the other children use,
 * writes it into the media view's layout params and measures again. setMediaView must run before
 * the first measure, because onMeasure reads that view's params.
 */
package com.google.ads.mediation.admob;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jh.utils.DebugLogger;

public class AutoScaleInterstitialContainer extends RelativeLayout {
    private int maxHeight;
    private int maxWidth;
    private float mediaAspect;
    private float mediaWeight;
    private View mediaView;
    private static final String TAG = "AutoScaleInterstitialContainer ";

    public AutoScaleInterstitialContainer(Context context) {
        super(context);
    }


    // Gives the media view mediaWeight of the total height, keeping the whole within maxHeight.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams lp = (LayoutParams) mediaView.getLayoutParams();
        int height = getMeasuredHeight();
        int mediaHeight = mediaView.getMeasuredHeight();
        if (mediaWeight < 1) {
            int otherHeight = height - mediaHeight;
            // Solves media/(other+media) = weight: with 300 px of other content and weight 0.25,
            // 300 × 0.25 / 0.75 gives 100 px, and weight 0 gives 0.
            int newMediaHeight = (int) (otherHeight * (mediaWeight / (1 - mediaWeight )));
            if ((otherHeight + newMediaHeight) > maxHeight) {
                newMediaHeight = maxHeight - otherHeight;
            }
            lp.height = newMediaHeight;
            // The children were measured with the old height: measure them again with the new one.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public void setMediaAspect(float aspect){
        mediaAspect = aspect;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMediaWeight(float mediaWeight) {
        // The cap keeps 1 - mediaWeight above zero, so the division in onMeasure never divides by
        // zero.
        this.mediaWeight = Math.min(mediaWeight, 0.999999f);
    }
    private void log(String msg) {
        DebugLogger.LogDByDebug(TAG + msg);
    }
}
