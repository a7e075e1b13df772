/*
 * Fills in and reveals the summary overlay shown when a live broadcast stops, and closes the
 * screen when asked. Views are bound in bindView, which also attaches the close and browse click
 * listeners, so it has to run before any event arrives. onEventBusMainThread reacts to two event
 * codes: one passes the event's StopLiveEntity to showStopLiveInfo, and the other finishes the
 * activity. showStopLiveInfo makes the overlay visible, loads the session user's blurred picture
 * and ID, formats the counters, sizes the region line and then posts event 8207. isLiveEndShowing
 * lets callers ask whether the overlay is currently on screen.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StopLiveEntity;

import app.util.common.AppUtils;
import app.session.UserSession;
import app.util.CommonUtils;

public class LiveEndDelegate extends BasePresenter {
    @BindView(R.id.blur_pic_img)
    RecyclingImageView blurPicImg;
    @BindView(R.id.four_am_to_four_am_text)
    TextView          fourAmToFourAmText;
    @BindView(R.id.viewers_count)
    TextView viewersCount;
    @BindView(R.id.live_time_text)
    TextView liveTimeText;
    @BindView(R.id.fans_count_text)
    TextView fansCountText;
    @BindView(R.id.gift_count_text)
    TextView giftCountText;
    @BindView(R.id.home_button)
    TextView homeButton;
    @BindView(R.id.live_end_layout)
    RelativeLayout liveEndLayout;
    @BindView(R.id.host_userid_text)
    PreciousIDTextView hostUseridText;
    @BindView(R.id.data_button)
    TextView mDataBtn;

    public LiveEndDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        // A null wrapper is ignored, so neither the progress dialog nor the screen is touched.
        if (eventWrapper == null) {
            return;
        }

        switch (eventWrapper.getEventCode()) {
            // live stopped: show the summary carried by the event
            case 16388:
                getActivity().dismissProgressDialog();
                // The cast assumes this event always carries a StopLiveEntity. Null data still
                // dismisses the dialog but leaves the overlay hidden.
                StopLiveEntity entity = (StopLiveEntity) eventWrapper.getData();
                if (entity != null) {
                    showStopLiveInfo(entity);
                }
                break;
            // close the screen
            case 16389:
                getActivity().dismissProgressDialog();
                getActivity().finish();
                break;
        }
    }

    /**
     * Returns false when the views have been unbound (the field is then null) as well as when the
     * overlay is hidden or gone.
     */
    public boolean isLiveEndShowing() {
        return liveEndLayout != null && liveEndLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);

        LiveEndCloseListener liveEndCloseListener = new LiveEndCloseListener(this);
        homeButton.setOnClickListener(liveEndCloseListener);
        // Android's setOnClickListener makes a view clickable even with a null listener, so the
        // overlay consumes taps instead of passing them to the views beneath it.
        liveEndLayout.setOnClickListener(null);

        mDataBtn.setOnClickListener(new LiveEndBrowseListener(this));
    }

    private void showStopLiveInfo(StopLiveEntity entity) {
        if (entity == null) {
            return;
        }
        liveEndLayout.setVisibility(View.VISIBLE);

        // With no current session user, only the placeholder background is set, and the ID text
        // keeps whatever it showed before.
        UserEntity userEntity = UserSession.currentUser;
        if (userEntity != null) {
            String picUrl = DispatcherUrls.resolveImgUrl(userEntity.pic);
            AppHelper.getImageLoader().loadBlurImage(getActivity(),
                    picUrl,
                    blurPicImg,
                    R.drawable.nn_liveroom_bg_shape, 23);

            // useMyID picks which identifier follows the "ID:" prefix: my_id when it is true,
            // user_id otherwise.
            if (userEntity.useMyID()) {
                hostUseridText.resetTextSize();
                hostUseridText.setText(AppUtils.newBuilderString("ID:").append(userEntity.my_id).toString());
            } else {
                hostUseridText.resetTextSize();
                hostUseridText.setText(AppUtils.newBuilderString("ID:").append(userEntity.user_id).toString());
            }
        } else {
            blurPicImg.setImageResource(R.drawable.nn_liveroom_bg_shape);
        }

        liveTimeText.setText(CommonUtil.formatDuration(entity.live_times));
        giftCountText.setText(CommonUtils.formatCompact(entity.gift_count));
        fansCountText.setText(CommonUtils.formatCompact(entity.follow_count));
        viewersCount.setText(CommonUtils.formatCompact(entity.chat_users_count));
        // The cast requires this view's parent to be a RelativeLayout. Any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fourAmToFourAmText.getLayoutParams();
        String time_region = entity.time_region;
        // hide the region line when there is no region text
        if(CommonUtils.isNotEmpty(time_region)){
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            layoutParams.height = 0;
            // The null or empty region is replaced with "" so the text reads "()" rather than
            // "(null)". A region of "abc" gives "(abc)".
            time_region = "";
        }
        StringBuffer sb=new StringBuffer();
        sb.append("(").append(time_region).append(")");
        fourAmToFourAmText.setText(sb.toString());
        // Reassigning the params is what applies the changed height, because editing the object
        // alone does not request a new layout.
        fourAmToFourAmText.setLayoutParams(layoutParams);
        postEventId(8207);
    }
}
