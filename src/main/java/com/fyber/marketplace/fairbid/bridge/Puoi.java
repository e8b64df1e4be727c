/*
 * Declares an interface that adds one no-argument void method to sjG.
 */
package com.fyber.marketplace.fairbid.bridge;

public interface Puoi extends sjG {
    void wJrn();
}
