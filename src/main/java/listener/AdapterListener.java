/*
 * Lists the events a NativeOverAdapter reports back. Each one passes the adapter itself, so one
 * listener can tell several adapters apart.
 */
package listener;

import com.jh.adapters.NativeOverAdapter;

/**
 * What a native-over adapter tells its controller.
 */
public interface AdapterListener {
    void onBidPrice(NativeOverAdapter adapter);

    void onReceiveAdSuccess(NativeOverAdapter adapter);

    void onReceiveAdFailed(NativeOverAdapter adapter, String msg);

    void onClickAd(NativeOverAdapter adapter);

    void onCloseAd(NativeOverAdapter adapter);

    void onShowAd(NativeOverAdapter adapter);
}
