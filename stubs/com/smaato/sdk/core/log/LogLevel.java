// Stand-in for the ad SDK's log level type that BaseLogger names (outside code).
package com.smaato.sdk.core.log;

public enum LogLevel {
}
