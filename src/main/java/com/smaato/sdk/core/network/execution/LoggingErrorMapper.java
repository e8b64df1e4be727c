/*
 * Singleton ErrorMapper that passes each exception to AdDownloader.handleException, then returns
 * that same exception unchanged as the mapped value.
 */
package com.smaato.sdk.core.network.execution;

public final class LoggingErrorMapper implements ErrorMapper {

    public static final LoggingErrorMapper INSTANCE = new LoggingErrorMapper();

    private LoggingErrorMapper() {
    }

    @Override
    public final Object map(Exception e) {
        AdDownloader.handleException(e);
        return e;
    }

}
