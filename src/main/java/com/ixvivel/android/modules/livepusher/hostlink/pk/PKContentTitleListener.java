/*
 * Wraps a PKContentDialog so the title list can reach the dialog's public etPKTitle field.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

class PKContentTitleListener implements PKTitleViewProvider.OnTitleSelectedListener {

    final PKContentDialog dialog;

    PKContentTitleListener(PKContentDialog dialog) {
        this.dialog = dialog;
    }
}
