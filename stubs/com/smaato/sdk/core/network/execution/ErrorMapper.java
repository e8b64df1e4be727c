// Stand-in for the ad SDK's error mapper contract that LoggingErrorMapper implements (outside code).
package com.smaato.sdk.core.network.execution;

public interface ErrorMapper {
    Object map(Exception e);
}
