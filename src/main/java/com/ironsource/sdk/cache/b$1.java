/*
 * Wraps a com.ironsource.sdk.k.c listener, forwarding both callbacks to gpzX; on success it also
 * writes the current time as lastReferencedTime under the item's name through the owner's d.
 */
package com.ironsource.sdk.cache;

import com.ironsource.sdk.g.e;
import org.json.JSONObject;

public final class b$1 implements com.ironsource.sdk.k.c {
    private b cuCn;
    private com.ironsource.sdk.k.c gpzX;

    public b$1(b owner, com.ironsource.sdk.k.c delegate) {
        this.cuCn = owner;
        this.gpzX = delegate;
    }

    @Override // com.ironsource.sdk.k.c
    public final void a(c item) {
        // The delegate is called first, so a failed timestamp write cannot stop it from being
        // notified.
        this.gpzX.a(item);
        try {
            // Record when this item was last referenced
            this.cuCn.d.gpzX(item.getName(), new JSONObject() {
                {
                    put("lastReferencedTime", System.currentTimeMillis());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.ironsource.sdk.k.c
    public final void a(c item, e error) {
        // Failures write no timestamp.
        this.gpzX.a(item, error);
    }
}
