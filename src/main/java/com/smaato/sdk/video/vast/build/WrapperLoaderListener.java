/*
 * Handles the outcome of a task that loads and parses the VAST document a Wrapper points to, and
 * in both cases hands a ParseResult to the consumer. A success passes through unchanged. A network
 * failure is logged with the wrapper's ad tag URI and the error, then turned into an error result.
 */
package com.smaato.sdk.video.vast.build;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;

final class WrapperLoaderListener implements Task.Listener<ParseResult<Wrapper>, NetworkClient.Error> {
    final WrapperLoader loader;
    final NonNullConsumer consumer;
    final Wrapper wrapper;
    final Logger logger;

    WrapperLoaderListener(WrapperLoader wrapperLoader, NonNullConsumer<ParseResult<Wrapper>> nonNullConsumer,
            Wrapper wrapper, Logger logger) {
        this.loader = wrapperLoader;
        this.consumer = nonNullConsumer;
        this.wrapper = wrapper;
        this.logger = logger;
    }

    @Override
    public final void onFailure(@NonNull Task<ParseResult<Wrapper>, NetworkClient.Error> task, @NonNull NetworkClient.Error error) {
        // The same message is logged and passed to the mapper, so the log line and the error
        // result carry the same text.
        String format = String.format("Failed to load Vast url: %s due to error: %s", new Object[]{this.wrapper.vastAdTagUri, error});
        this.logger.error(LogDomain.VAST, format, new Object[0]);
        NonNullConsumer nonNullConsumer = this.consumer;
        WrapperLoaderErrorMapper wrapperLoaderErrorMapper = this.loader.errorMapper;
        // The result is labelled "Wrapper", and its error comes from WrapperLoaderErrorMapper.map.
        nonNullConsumer.accept(ParseResult.error("Wrapper", WrapperLoaderErrorMapper.map(error, format)));
    }

    @Override
    public final void onSuccess(@NonNull Task<ParseResult<Wrapper>, NetworkClient.Error> task, @NonNull ParseResult<Wrapper> parseResult) {
        this.consumer.accept(parseResult);
    }
}
