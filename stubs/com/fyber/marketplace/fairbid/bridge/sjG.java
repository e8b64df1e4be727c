// Stand-in for the bridge interface that Puoi extends (outside code).
package com.fyber.marketplace.fairbid.bridge;

public interface sjG {
}
