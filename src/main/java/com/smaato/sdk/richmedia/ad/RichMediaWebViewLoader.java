/*
 * Contract that yields a RichMediaWebView through a Flow from a markup type and the ad request it
 * belongs to.
 */
package com.smaato.sdk.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.api.ApiAdRequest;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

interface RichMediaWebViewLoader {

    @NonNull
    Flow<RichMediaWebView> loadWebView(@NonNull String markupType, @NonNull ApiAdRequest request);
}
