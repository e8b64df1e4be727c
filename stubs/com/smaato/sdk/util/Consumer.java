// Stand-in for the ad SDK's consumer type (outside code).
package com.smaato.sdk.util;

public interface Consumer {
    void accept(Object value);
}
