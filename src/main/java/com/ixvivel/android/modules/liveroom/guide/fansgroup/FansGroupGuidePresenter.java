/*
 * Shows a fans-group guide inside the given RelativeLayout through one FansgroupGuideView, which
 * is created on the first accepted show and reused after that. show does nothing when positionY is
 * negative. A repeated show hides the current guide before showing it again with the new
 * arguments. Calling dismiss before any show does nothing.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.content.Context;
import android.widget.RelativeLayout;

public class FansGroupGuidePresenter {
    private Context context;
    private RelativeLayout container;
    private FansgroupGuideView guideView;

    public interface GuideCallback {
        void onAnimationEnd();

        void onDismiss();
    }

    public FansGroupGuidePresenter(Context context, RelativeLayout rl) {
        this.context = context;
        this.container = rl;
    }

    public void dismiss() {
        if (this.guideView != null) {
            this.guideView.hide();
        }
    }

    public void show(int positionY, boolean screenHorizontal, boolean coverEntry, String nickName, GuideCallback callback) {
        if (positionY >= 0) {
            if (this.guideView == null) {
                this.guideView = new FansgroupGuideView(this.context, this.container);
            } else {
                this.guideView.hide();
            }
            this.guideView.show(positionY, screenHorizontal, coverEntry, nickName, callback);
        }
    }
}
