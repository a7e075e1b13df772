/*
 * Background runnable that queries the helper's inventory and reports the outcome to an optional
 * listener on the handler's thread. It starts with a success result and replaces it with the
 * IabException's result, or with response -1 and the exception message for any other exception;
 * the inventory stays null on failure. The helper's async operation is ended before the post is
 * considered.
 */
package com.pribevel.base.googlepay.util;

import android.os.Handler;

import java.util.List;

import app.util.CommonUtils;

class InventoryRefreshTask implements Runnable {
    final IabHelper helper;
    final boolean refreshAll;
    final List skus;
    final List moreSkus;
    final IabHelper.InventoryListener listener;
    final Handler handler;

    InventoryRefreshTask(IabHelper helper, boolean refreshAll, List skus, List moreSkus, IabHelper.InventoryListener listener, Handler handler) {
        this.helper = helper;
        this.refreshAll = refreshAll;
        this.skus = skus;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        IabResult result = new IabResult(0, "Inventory refresh successful.");
        Inventory inv = null;
        try {
            inv = helper.queryInventory(refreshAll, this.skus, moreSkus);
        } catch (IabException e) {
            result = e.getResult();
        } catch (Exception e) {
            // Example: when CommonUtils.isNotEmpty rejects the message, such as a null message,
            // the result becomes IabResult(-1, "unknown").
            String err_msg = CommonUtils.isNotEmpty((CharSequence) e.getMessage()) ? e.getMessage() : "unknown";
            result = new IabResult(-1, err_msg);
        }

        helper.flagEndAsync();
        if (!helper.asyncInProgress && listener != null) {
            // These final copies are needed because the anonymous Runnable can capture only
            // effectively final locals, and result and inv are reassigned above.
            final IabResult finalResult = result;
            final Inventory finalInv = inv;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryFinished(finalResult, finalInv);
                }
            });
        }
    }
}
