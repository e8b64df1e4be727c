// Stand-in for the ad SDK's functional supplier type (outside code).
package com.smaato.sdk.core.util.fi;

public interface Supplier<T> {
    T get();
}
