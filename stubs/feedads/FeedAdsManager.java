// Stand-in for the feed-ads module (no served package does it, and it would outgrow its two
// callers): each widget is a plain view kept by id (its view id) on the FrameLayout given to init,
// with its rect, visibility, colours and load/show state.
package feedads;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FeedAdsManager {
    /** getAdsStatus answers: nothing loaded, loaded, shown. */
    public static final int STATUS_NONE = 0, STATUS_LOADED = 1, STATUS_SHOWN = 2;
    private static final FeedAdsManager instance = new FeedAdsManager();

    private static class Widget {
        final View view;
        boolean loaded;
        boolean shown;
        int btnBgColor;
        int btnTextColor;
        int styleFlag;
        String rectFlag;

        Widget(View view) {
            this.view = view;
        }
    }

    private final SparseArray<Widget> widgets = new SparseArray<>();
    private final SparseArray<Integer> feedAdCounts = new SparseArray<>();
    private Activity activity;
    private FrameLayout frameLayout;
    private int nextId = 1;
    private boolean gameOverBigAdsInited;
    private boolean gameOverBigAdsRequested;

    public static FeedAdsManager getInstance() {
        return instance;
    }

    public void init(Activity appActivity, FrameLayout layout) {
        activity = appActivity;
        frameLayout = layout;
        widgets.clear();
    }

    public int createAdsWidget() {
        int id = nextId++;
        View view = new View(activity);
        view.setId(id);
        view.setVisibility(View.GONE);
        frameLayout.addView(view, new FrameLayout.LayoutParams(0, 0));
        widgets.put(id, new Widget(view));
        return id;
    }

    public void removeAdsWidget(int adsViewId) {
        Widget widget = widgets.get(adsViewId);
        if (widget != null) {
            frameLayout.removeView(widget.view);
            widgets.remove(adsViewId);
        }
    }

    public void removeAdsWidgetStatic(int adsViewId) {
        removeAdsWidget(adsViewId);
    }

    public void removeAdsStatic(int adsViewId, int adsType, ViewGroup viewGroup) {
        Widget widget = widgets.get(adsViewId);
        if (widget != null && viewGroup != null) {
            viewGroup.removeView(widget.view);
        }
        removeAdsWidget(adsViewId);
    }

    public boolean loadAds(int adsViewId, int type, int count) {
        Widget widget = widgets.get(adsViewId);
        if (widget == null) {
            return false;
        }
        widget.loaded = true;
        return true;
    }

    public int loadAdsNew(int adsViewId, int type, int count) {
        return loadAds(adsViewId, type, count) ? 1 : 0;
    }

    /**
     * Shows a loaded widget, sized by adsSize (width, height) when given; 1 when shown, else 0.
     */
    public int showAdsStatic(int adsViewId, int taskId, int[] adsSize, int[] weightArray, int[] countArray, int[] intervalTimeArray, int[] modeArray, int[] typeArray) {
        Widget widget = widgets.get(adsViewId);
        if (widget == null || !widget.loaded) {
            return 0;
        }
        if (adsSize != null && adsSize.length >= 2) {
            widget.view.getLayoutParams().width = adsSize[0];
            widget.view.getLayoutParams().height = adsSize[1];
        }
        showAds(adsViewId, 0, 1);
        return 1;
    }

    public void showAds(int adsViewId, int type, int count) {
        Widget widget = widgets.get(adsViewId);
        if (widget != null && widget.loaded) {
            widget.shown = true;
            widget.view.setVisibility(View.VISIBLE);
        }
    }

    public int getAdsStatus(int adsViewId, int taskId) {
        Widget widget = widgets.get(adsViewId);
        if (widget == null) {
            return STATUS_NONE;
        }
        return widget.shown ? STATUS_SHOWN : widget.loaded ? STATUS_LOADED : STATUS_NONE;
    }

    public void setAdsVisible(int adsViewId, boolean isVisible) {
        Widget widget = widgets.get(adsViewId);
        if (widget != null) {
            widget.view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setAdsVisibleStatic(int adsViewId, boolean isVisible) {
        setAdsVisible(adsViewId, isVisible);
    }

    public void setAdsWidgetRect(int adsViewId, int x, int y, int width, int height) {
        Widget widget = widgets.get(adsViewId);
        if (widget != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = x;
            params.topMargin = y;
            widget.view.setLayoutParams(params);
        }
    }

    public void setAdsWidgetRectNew(int adsViewId, String flag, int width, int height, int x, int y) {
        setAdsWidgetRect(adsViewId, x, y, width, height);
        Widget widget = widgets.get(adsViewId);
        if (widget != null) {
            widget.rectFlag = flag;
        }
    }

    public void setBigAdsViewColor(int adsViewId, String bgColor, int btnBgColor, int btnTextColor, int styleFlag) {
        Widget widget = widgets.get(adsViewId);
        if (widget != null) {
            widget.view.setBackgroundColor(Color.parseColor(bgColor));
            widget.btnBgColor = btnBgColor;
            widget.btnTextColor = btnTextColor;
            widget.styleFlag = styleFlag;
        }
    }

    public void initGameOverBigAdsStatic() {
        gameOverBigAdsInited = true;
    }

    public void requestGameOverBigAdsStatic() {
        gameOverBigAdsRequested = gameOverBigAdsInited;
    }

    public void initFeedAdsStatic(int adsType, int adCount) {
        feedAdCounts.put(adsType, adCount);
    }

    /**
     * 1 when feed ads of this type were initialised with at least one ad, else 0.
     */
    public int canLoadAdsDataStatic(int adsType, int radioFactor) {
        Integer count = feedAdCounts.get(adsType);
        return count != null && count > 0 ? 1 : 0;
    }
}
