/*
 * Interface that extends RK and adds one method, mBob, taking a request id and a BidRequestBean.
 */
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.bidbean.BidRequestBean;

public interface Tvoof_2 extends RK {
    void mBob(String requestId, BidRequestBean bidRequest);
}
