// Stand-in for the ad SDK's leak-protection contract that ReferenceCleaner implements (outside code).
package com.smaato.sdk.core.util.memory;

public interface LeakProtection {
    void listenToObject(Object object, Runnable cleanup);
}
