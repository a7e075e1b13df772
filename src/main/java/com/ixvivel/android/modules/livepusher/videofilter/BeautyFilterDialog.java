/*
 * Hosts the live pusher's bottom-sheet beauty and filter panel: a two-page pager holding a filter
 * list and a custom-beauty page, plus seek bars for white, rosy, pale and mixing ratio.
 * onViewCreated wires the child fragments and the separate listener classes, which reach back into
 * this dialog's package-private fields to update labels and push values to the shared
 * VideoFilterManager. The manager and change listener must be set before the view is created,
 * because onViewCreated hands both to the child fragments. syncSeekBarsFromManager copies the
 * manager's current parameters into the bars and labels whenever the panel needs refreshing.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseBottomDialogFragment;
import com.ixvivel.android.common.view.DrawableCenterTextView;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResManager;

import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The views bound below are package-private so that the listener classes in this package can read
 * and change them directly.
 */
public class BeautyFilterDialog extends BaseBottomDialogFragment {

    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;
    @BindView(R.id.btn_filter_list)
    TextView btnFilterList;
    @BindView(R.id.btn_filter_buffing)
    TextView btnFilterBuffing;
    @BindView(R.id.ll_seekbar_indicator)
    View llSeekbarIndicator;
    @BindView(R.id.btn_filter_buffing_divider)
    View btnFilterBufferingDivider;
    @BindView(R.id.btn_filter_list_divider)
    View btnFilterListDivider;
    @BindView(R.id.ll_filter_beauty)
    View llFilterBeauty;
    @BindView(R.id.mixing_ratio_seekbar)
    SeekBar mxingRatioSeekbar;
    @BindView(R.id.mixing_ratio_num)
    TextView tvMixingRatioNum;
    @BindView(R.id.rl_mixing_ratio_num)
    View rlMixingRatioNum;
    @BindView(R.id.ll_custom_beauty)
    View llCustomBeauty;
    @BindView(R.id.tv_back_filter)
    DrawableCenterTextView tvBackFilter;
    @BindView(R.id.rosy_seekbar)
    SeekBar rosySeekBar;
    @BindView(R.id.pale_seekbar)
    SeekBar paleSeekBar;
    @BindView(R.id.white_seekbar)
    SeekBar whiteSeekbar;
    @BindView(R.id.btn_reset)
    TextView btnReset;
    @BindView(R.id.rosy_num)
    TextView rosyNum;
    @BindView(R.id.pale_num)
    TextView paleNum;
    @BindView(R.id.white_num)
    TextView whiteNum;
    @BindView(R.id.ll_custom_beauty_top)
    View llCustomBeautyTop;

    /**
     * Has no methods; listener classes cast an instance of it to
     * VideoFilterHelper.VideoFilterHelperCallback to reach the helper.
     */
    public interface FilterChangeListener {

    }

    public interface BeautyItemListener {

    }

    private BeautyFilterPagerAdapter pagerAdapter;

    /**
     * Read by the seek bar and reset listeners to persist changes; it stays null unless
     * setFilterChangeListener is called, and then those listeners skip saving.
     */
    FilterChangeListener filterChangeListener;

    /**
     * Holds the filter list at index 0 and the custom beauty page at index 1, so selectFilterTab's
     * setCurrentItem(0) shows the filter list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private BeautyFilterListFragment filterListFragment;
    private BeautyGrindFragment customBeautyFragment;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Returning 0 leaves whatever is behind the sheet undimmed.
     */
    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_dialog_fragment_beauty_filter;
    }

    /**
     * The base class is dismissed first, and only then is the external listener told.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        // Events other than the download progress code are handled by the base class alone.
        if (wrapper == null) return;
        // filter download progress event
        if (wrapper.getEventCode() == 16449) {
            FilterResManager.DownloadProgressItem item = (FilterResManager.DownloadProgressItem) wrapper.getData();
            // Progress updates only reach the list when it exists and the dialog is resumed, so
            // events that arrive in the background are dropped rather than queued.
            if (item != null && filterListFragment != null && isResumed()) {
                filterListFragment.updateProgress(item.filterId, item.progress);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before syncSeekBarsFromManager runs, but this listener ignores changes that are
        // not from the user, so the programmatic setProgress there does not write back.
        mxingRatioSeekbar.setOnSeekBarChangeListener(new MixingRatioSeekListener(this));
        filterListFragment = new BeautyFilterListFragment();
        customBeautyFragment = new BeautyGrindFragment();
        // Both pages get the same listener and manager instances the dialog holds, so the fields
        // must already be set when the view is created.
        customBeautyFragment.setHelperListener(filterChangeListener);
        filterListFragment.setHelperListener(filterChangeListener);
        filterListFragment.setSelectListener(new BeautyItemSelectListener(this));
        filterListFragment.setOnFilterLoadListener(new FilterDownloadListener(this));
        filterListFragment.setFilterManager(videoFilterManager);
        customBeautyFragment.setFilterManager(videoFilterManager);
        fragments.add(filterListFragment);
        fragments.add(customBeautyFragment);
        pagerAdapter = new BeautyFilterPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through setCurrentItem calls.
        mViewPager.setSwipeEnabled(false);
        llSeekbarIndicator.setOnClickListener(new CloseClickListener(this));
        llCustomBeautyTop.setOnClickListener(new CustomBeautyTopClickListener(this));
        btnFilterList.setOnClickListener(new FilterListClickListener(this));
        btnFilterBuffing.setOnClickListener(new BeautyTabClickListener(this));
        tvBackFilter.setOnClickListener(new BeautyModeClickListener(this));
        // Runs before the white, rosy and pale listeners are attached; they also check fromUser,
        // so the order does not cause writes.
        syncSeekBarsFromManager();
        // Each bar's parent takes touches near the bar and forwards them, which widens the area
        // that can drag the bar.
        forwardTouchToSeekBar(paleSeekBar);
        forwardTouchToSeekBar(rosySeekBar);
        forwardTouchToSeekBar(whiteSeekbar);
        rosySeekBar.setOnSeekBarChangeListener(new RosySeekBarListener(this));
        paleSeekBar.setOnSeekBarChangeListener(new PaleSeekListener(this));
        whiteSeekbar.setOnSeekBarChangeListener(new WhiteSeekListener(this));
        btnReset.setOnClickListener(new ResetClickListener(this));
        // The panel always opens on the filter list tab.
        selectFilterTab();
    }

    /**
     * Expects at least five values; index 0 is not shown here, and indices 1 to 4 feed white,
     * rosy, pale and mixing ratio.
     */
    void syncSeekBarsFromManager() {
        if (videoFilterManager == null) {
            return;
        }
        float[] params = videoFilterManager.getCurrentParams();
        // A null or short array leaves every bar and label at its current value.
        if (params == null || params.length < 5) {
            return;
        }
        // Bars run on a 0 to 100 scale, so a parameter of 0.55 sets progress 55.
        whiteSeekbar.setProgress((int) (params[1] * 100));
        rosySeekBar.setProgress((int) (params[2] * 100));
        paleSeekBar.setProgress((int) (params[3] * 100));
        mxingRatioSeekbar.setProgress((int) (params[4] * 100));
        // The white, rosy and pale labels show a 0 to 10 scale, so 0.55 becomes 5.5 and is
        // truncated to "5"; the seek listeners match this with progress / 10.
        whiteNum.setText(String.valueOf((int) (params[1] * 10)));
        rosyNum.setText(String.valueOf((int) (params[2] * 10)));
        paleNum.setText(String.valueOf((int) (params[3] * 10)));
        // The mixing ratio label uses the same 0 to 100 scale as its bar, so 0.55 shows "55".
        tvMixingRatioNum.setText(String.valueOf((int) (params[4] * 100)));
    }

    /**
     * Highlights the filter tab and greys out the beauty tab by swapping each tab's left drawable,
     * text colour and divider colour.
     */
    void selectFilterTab() {
        mViewPager.setCurrentItem(0);
        Drawable drawable = getResources().getDrawable(R.drawable.nn_beauty_filter_select);
        // setCompoundDrawables does not size the drawable, so bounds are set to its minimum size
        // first or it would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnFilterList.setCompoundDrawables(drawable, null, null, null);
        btnFilterList.setTextColor(getResources().getColor(R.color.color_theme_background_color));

        drawable = getResources().getDrawable(R.drawable.nn_beauty_buffing_unselected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnFilterBuffing.setCompoundDrawables(drawable, null, null, null);
        btnFilterBuffing.setTextColor(ColorResolver.getColor(getBaseActivity(), R.color.theme_color_999999_50white));
        // This only ever makes the mixing bar visible; updateMixingRatioVisibility also hides it.
        if(videoFilterManager != null
                && videoFilterManager.beautyFilterProxy != null
                && videoFilterManager.isDispatchBeauty()) {
            mxingRatioSeekbar.setVisibility(View.VISIBLE);
        }
        btnFilterListDivider.setBackgroundColor(getResources().getColor(R.color.color_theme_background_color));
        btnFilterBufferingDivider.setBackgroundColor(getResources().getColor(R.color.color_e9e9e9));
    }

    /**
     * INVISIBLE keeps the bar's layout space, so the views around it do not move when it toggles.
     */
    void updateMixingRatioVisibility() {
        if (videoFilterManager != null && videoFilterManager.isDispatchBeauty()) {
            mxingRatioSeekbar.setVisibility(View.VISIBLE);
        } else {
            mxingRatioSeekbar.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    /**
     * Replaces any touch listener the parent already has; a null bar or a bar with no parent is
     * skipped.
     */
    private void forwardTouchToSeekBar(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        ViewGroup vg = (ViewGroup) seekBar.getParent();
        if (vg == null) {
            return;
        }

        vg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                // Touches within 500 px above or below the bar's hit rect count, so the band is
                // far taller than the bar itself.
                if (event.getY() >= (rect.top - 500)  && event.getY() <= (rect.bottom + 500)) {
                    // The forwarded touch is always pinned to the bar's vertical centre, so only
                    // its horizontal position moves the thumb.
                    float y = rect.top + rect.height() / 2;
                    // x is made relative to the bar and clamped to its width; with a hit rect
                    // starting at 40 and 600 wide, a touch at 20 gives 0 and a touch at 700 gives
                    // 600.
                    float x = event.getX() - rect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    // The copy keeps the original action and times, so a full down, move and up
                    // sequence reaches the bar, and it is recycled once handled.
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState());
                    boolean handled = seekBar.onTouchEvent(me);
                    me.recycle();
                    return handled;
                }
                // Touches outside the band are not consumed.
                return false;
            }
        });
    }

    /**
     * Shared with the listener classes, which check it for null before use in most paths.
     */
    VideoFilterManager videoFilterManager;

    public void setVideoFilterManager(VideoFilterManager videoFilterManager) {
        this.videoFilterManager = videoFilterManager;
    }
}
