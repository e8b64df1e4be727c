/*
 * Checks that a proxy made by DelegatingProxyHandler forwards calls to its target and returns the
 * target's result, and that an exception thrown by the target reaches the caller as itself, not
 * wrapped in a reflection exception.
 */
package com.weltaria.share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.Callable;

public class DelegatingProxyHandlerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void proxyDelegatesAndRethrowsTheTargetsOwnException() throws Exception {
        Callable<String> ok = (Callable<String>) new DelegatingProxyHandler((Callable<String>) () -> "done").createProxy(Callable.class);
        assertEquals("done", ok.call());

        Callable<String> failing = (Callable<String>) new DelegatingProxyHandler((Callable<String>) () -> {
            throw new IllegalStateException("target");
        }).createProxy(Callable.class);
        try {
            failing.call();
        } catch (IllegalStateException e) {
            assertEquals("target", e.getMessage());
            return;
        }
        throw new AssertionError("no exception");
    }
}
