// Stand-in for the ad SDK's iterator type that Iterator$_CC serves (outside code).
package com.smaato.sdk.util;

public interface Iterator {
    boolean hasNext();

    Object next();
}
