package com.smaato.sdk.flow;

/**
 * A function which passes input to output and call {@link DisposeHelper#releasePreviousDisposable(Object)} in addition.
 *
 * @param <T> both input and output type
 */
public final class PassThroughFunction<T> implements Function1<T, T> {

    /**
     * One raw instance serves every T, since it holds no state and returns its input unchanged.
     */
    public static final PassThroughFunction INSTANCE = new PassThroughFunction();

    private PassThroughFunction() {
    }

    @Override
    public final T apply(T t) throws Throwable {
        DisposeHelper.releasePreviousDisposable(t);
        return t;
    }
}
