/*
 * Click handler holding the edit screen activity and forwarding every click to its getKeyHelper
 * method; the clicked view itself is ignored.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EditPostActivity activity;
    BackClickListener(EditPostActivity activity1){
        this.activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.getKeyHelper();
    }
}
