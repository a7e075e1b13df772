/*
 * Background runnable that consumes each purchase in order through the helper and collects one
 * IabResult per purchase: response 0 on success, or the exception's result on failure. After the
 * loop it ends the helper's async operation. If asyncInProgress then reads false and a listener
 * exists, it posts the first purchase and its result to that listener on the handler's thread.
 */
package com.pribevel.base.googlepay.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class ConsumeTask implements Runnable {
    final IabHelper helper;
    final List purchases;
    final IabHelper.ConsumeListener listener;
    final Handler handler;

    ConsumeTask(IabHelper helper, List purchases, IabHelper.ConsumeListener listener, Handler handler) {
        this.helper = helper;
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        // try to consume the item
        List results = new ArrayList();
        for (Object o : this.purchases) {
            Purchase purchase = (Purchase) o;
            try {
                helper.consume(purchase);
                // Response code 0 is the value IabResult treats as success.
                results.add(new IabResult(0, "Successful consume of sku " + purchase.sku));
            } catch (IabException e) {
                results.add(e.getResult());
            }
        }

        // Called before asyncInProgress is checked, and that flag decides whether the callback is
        // posted.
        helper.flagEndAsync();
        if (!helper.asyncInProgress && listener != null) {
            // Posting runs the listener on the handler's thread rather than on this worker thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeFinished((Purchase) purchases.get(0), (IabResult) results.get(0));
                }
            });
        }
        if (!helper.asyncInProgress) {
        }
    }
}
