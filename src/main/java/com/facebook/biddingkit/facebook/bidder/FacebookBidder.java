/*
 * Builds and places a bid for one placement, then routes later auction results to a per-name
 * notifier. Builder collects the placement key, ad unit id, format, request id, bid price and an
 * integer id, and build() wraps it in a FacebookBidder. Tvoof(bidderName) stores the name in the
 * config, registers a FacebookNotifier under it, posts a JSON request built from the config and
 * hands the parsed bid to that notifier. RK and jzzU look the notifier up by the same name, so
 * they only reach it after Tvoof has run for that name; otherwise they log an error.
 */
package com.facebook.biddingkit.facebook.bidder;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FacebookBidder implements com.facebook.biddingkit.bidders.RK, com.facebook.biddingkit.bidders.mBob {

  public static class Builder {

    private FBAdBidAuctionType auctionType = FBAdBidAuctionType.FIRST_PRICE;
    private boolean tq;
    private String adUnitId;
    /**
     * Default timeout comes from a shared static call, and no Builder method changes it
     * afterwards.
     */
    private int timeoutMs = Tvoof.Tvoof.mBob.qvUn.mBob.jzzU();
    @Nullable
    private String cQjB;
    private String displayName;
    @Nullable
    private FacebookAdBidFormat format;
    private boolean to;
    private String requestId;
    private String placementKey;
    private String bidderName;
    private boolean standalone;
    private boolean IDyc;
    private String bidPrice = "0";
    /**
     * Integer id set through Phti and read by tq() and FacebookBidder.qvUn(), where it selects the
     * bidder name.
     */
    private int TfMI;

    public Builder(String placementKey, String adUnitId, @Nullable FacebookAdBidFormat format, String requestId) {
      this.placementKey = placementKey;
      this.adUnitId = adUnitId;
      this.format = format;
      this.requestId = requestId;
      // Display name starts as the placement key, and getDisplayName falls back to the key again
      // if it is null.
      displayName = placementKey;
    }

    protected boolean IA() {
      return IDyc;
    }

    protected String getBidderName() {
      return bidderName;
    }

    public Builder Phti(int value) {
      this.TfMI = value;
      return this;
    }

    protected boolean TfMI() {
      return tq;
    }

    @Nullable
    protected FacebookAdBidFormat getFormat() {
      return format;
    }

    protected boolean VR() {
      return to;
    }

    protected int getTimeoutMs() {
      return timeoutMs;
    }

    public String getBidPrice() {
      return bidPrice;
    }
    protected FBAdBidAuctionType getAuctionType() {
      return auctionType;
    }

    public com.facebook.biddingkit.bidders.mBob build() {
      // build() is the only place in Builder that assigns standalone, so a built config reports
      // "auction" from getAuctionMode.
      standalone = false;
      return new FacebookBidder(this);
    }

    protected boolean kW() {
      return Tvoof.Tvoof.mBob.vc.Tvoof_2.cZQ(Tvoof.Tvoof.mBob.qvUn.mBob.mBob());
    }

    public Builder withBidderName(String bidderName) {
      this.bidderName = bidderName;
      return this;
    }
    protected String getDisplayName() {
      return displayName == null ? placementKey : displayName;
    }

    protected String getAuctionMode() {
      return standalone ? "standalone" : "auction";
    }

    public Builder withBidPrice(String bid) {
      this.bidPrice = bid;
      return this;
    }

    protected String getPlacementKey() {
      return placementKey;
    }

    protected String getRequestId() {
      return requestId;
    }

    public int tq() {
      return TfMI;
    }

    protected String getAdUnitId() {
      return adUnitId;
    }

    protected String getImpressionName() {
      return "FB Ad Impression";
    }
  }


  protected final FacebookBidder.Builder config;
  protected final IDyc jzzU;
  private Map<String, FacebookNotifier> notifiers;
  public static String bidderName = "FACEBOOK_BIDDER";

  private FacebookBidder(FacebookBidder.Builder config) {
    this.config = config;
    // Each get and put is synchronized individually; the containsKey-then-get pair in Tvoof is two
    // separate locked calls, not one.
    notifiers = Collections.synchronizedMap(new HashMap<String,FacebookNotifier>());
    jzzU = new IDyc(Tvoof.Tvoof.mBob.qvUn.mBob.RK());
  }
  public int qvUn() {
    return config.TfMI;
  }

  public static com.facebook.biddingkit.bidders.jzzU createNotifier(final String waterfallTkn) {
    // Unlike Tvoof, this notifier is keyed by a waterfall token rather than a config and is not
    // stored in the notifiers map.
    return new FacebookNotifier(waterfallTkn,new IDyc(Tvoof.Tvoof.mBob.qvUn.mBob.RK()));
  }

  private com.facebook.biddingkit.facebook.bidder.mBob fetchBid() {
    // The same start time goes into the request body and into RK.mBob, so both measure from this
    // moment.
    long startTs = System.currentTimeMillis();
    String placement = config.cQjB != null ? config.cQjB : jzzU.mBob();
    int timeout = config.getTimeoutMs();
    String reqBody = buildRequest(startTs).toString();
    String contentTyp = "application/json";
    com.facebook.biddingkit.http.client.qvUn req;
    req = com.facebook.biddingkit.http.util.RK.RK(placement, timeout, reqBody, contentTyp, false);
    // The request result, config and start time are passed together to RK.mBob, whose return value
    // becomes the bid.
    return RK.mBob(config, req, startTs);
  }

  private JSONObject buildRequest(long startTs) {
    return qvUn.Tvoof(config, startTs);
  }

  @Override
  public void RK(String requestID, @Nullable Tvoof.Tvoof.mBob.IA.mBob waterfall,String bidderName) {
    if (waterfall == null) {
      Tvoof.Tvoof.mBob.VR.RK.jzzU("FacebookBidder", "Received null waterfall to notify in bidder winner");
      return;
    }
    // A notifier exists here only if Tvoof was called earlier with the same bidder name.
    FacebookNotifier notifier = notifiers.get(bidderName);
    if (notifier != null) {
      notifier.RK(requestID, waterfall);
    } else {
      Tvoof.Tvoof.mBob.VR.RK.Tvoof("FacebookBidder", "Facebook Bidder did not get to initialize notifier", new Throwable());
    }

  }

  // The bidder name depends on the configured id (or its first three digits)
  @Override
  public String getBidderName() {
    // Example: id 737 or 73712 (73712 / 100 = 737) gives FACEBOOK_BIDDER, 85401 gives the native
    // banner name, and 7371 (7371 / 100 = 73) matches neither, so the static field keeps whatever
    // any instance last assigned.
    int id = qvUn();
    if (id == 737 || id / 100 ==  737)
      bidderName = "FACEBOOK_BIDDER";
    else if (id == 854 || id / 100 ==  854)
      bidderName = "FACEBOOK_NATIVE_BANNER_BIDDER";
    return bidderName;
  }

  @Override
  public com.facebook.biddingkit.gen.mBob Tvoof(String bidderName) {
    // The name is written into the shared config before the notifier is built from it, so the
    // notifier sees this name.
    config.withBidderName(bidderName);
    // A second call with the same name replaces the earlier notifier and its state.
    notifiers.put(bidderName,new FacebookNotifier(config,jzzU));
    // fetchBid runs on the calling thread, and its result is returned directly once the notifier
    // has it.
    com.facebook.biddingkit.facebook.bidder.mBob bid = fetchBid();
    if(notifiers.containsKey(bidderName)) {
      FacebookNotifier notifier = notifiers.get(bidderName);
      notifier.cQjB(bid);
    } else {
      Tvoof.Tvoof.mBob.VR.RK.mBob("FacebookBidder","Failed to find bidder in notifiers list");
    }
    return bid;
  }

  @Override
  public void jzzU(String requestID, @Nullable Tvoof.Tvoof.mBob.IA.RK winnerEntry,String bidderName) {
    if (winnerEntry == null) {
      Tvoof.Tvoof.mBob.VR.RK.jzzU("FacebookBidder", "Received null winner entry to notify in display winner");
      return;
    }
    FacebookNotifier notifier = notifiers.get(bidderName);
    if (notifier != null) {
      notifier.mBob(requestID, winnerEntry);
    } else {
      Tvoof.Tvoof.mBob.VR.RK.Tvoof("FacebookBidder", "Facebook Bidder did not get to initialize notifier", new Throwable());
    }

  }
}
