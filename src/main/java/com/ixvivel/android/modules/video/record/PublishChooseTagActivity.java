/*
 * Activity that shows the moment tags passed in its intent as tappable chips in a flow layout, and
 * lets the user select at most three of them. Each toggle writes the new state back onto the Tag
 * objects and posts the whole list in an event. Request code 11 gives each chip its own rounded,
 * colored background with white text, and other codes keep the item layout's look.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.FlowLayoutWrapper;
import com.ixvivel.android.modules.video.momentdetail.Moment;

import java.util.ArrayList;
import java.util.Iterator;

import org.apmem.tools.layouts.FlowLayout;

public class PublishChooseTagActivity extends BaseActivity {
    private LayoutInflater inflater;
    @BindView(R.id.tag_layout)
    FlowLayoutWrapper tagLayout;
    private ArrayList<Moment.Tag> tags;
    /**
     * Defaults to 10 and is replaced only when the tag list extra is present, and 11 selects the
     * colored chip style.
     */
    int requestCode = 10;
    TextView selectedView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("MOMENT_TAG_LIST")) {
            this.tags = intent.getParcelableArrayListExtra("MOMENT_TAG_LIST");
            this.requestCode = intent.getIntExtra("REQUEST_CODE", 10);
        }
        ArrayList<Moment.Tag> arrayList = this.tags;
        // With no tags there is nothing to choose, so the activity closes at once and the return
        // skips the layout setup.
        if (arrayList == null || arrayList.size() == 0) {
            finish();
            return;
        }
        this.inflater = LayoutInflater.from(this);
        // Clears any chips already in the layout before adding one chip per tag.
        this.tagLayout.removeAllViews();
        ArrayList<Moment.Tag> arrayList2 = this.tags;
        if (arrayList2 != null && arrayList2.size() > 0) {
            for (Moment.Tag tag : this.tags) {
                TextView item = (TextView) this.inflater.inflate(R.layout.nn_moment_publish_tag_item, null);
                String tagName = tag.locales;
                // Names are shown with one leading '#': 'travel' becomes '#travel', '#travel'
                // stays as it is, and an empty name stays empty.
                if (!TextUtils.isEmpty(tagName) && !tagName.startsWith("#")) {
                    tagName = "#" + tagName;
                }
                item.setText(tagName);
                if (this.requestCode == 11) {
                    GradientDrawable dw = new GradientDrawable();
                    dw.setCornerRadius(50.0f);
                    String color = tag.color;
                    // A missing color falls back to #f676af, and a color stored without its prefix
                    // gets one, so 'ff0000' becomes '#ff0000'.
                    if (TextUtils.isEmpty(color)) {
                        color = "#f676af";
                    } else if (!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    // An unparsable color is only logged, and the chip still gets the rounded
                    // background, just without a fill color.
                    try {
                        dw.setColor(Color.parseColor(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.setBackground(dw);
                    item.setTextColor(Color.WHITE);
                }
                item.setOnClickListener(new TagClickListener(this, tag, item));
                // Each chip starts in the selected state stored on its tag, so tags that arrive
                // already selected appear chosen.
                item.setSelected(tag.isSelected);
                ViewGroup viewGroup = this.tagLayout;
                Context context = this.context;
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each chip gets 10dp horizontal and 7dp vertical margins, and the start and end
                // margins are also set on their own so they apply in right-to-left layouts.
                int marginStart = ScreenUtils.dp2px(context, 10.0f);
                int marginEnd = ScreenUtils.dp2px(context, 10.0f);
                lp.setMargins(marginStart, ScreenUtils.dp2px(context, 7.0f), marginEnd, ScreenUtils.dp2px(context, 7.0f));
                lp.setMarginStart(marginStart);
                lp.setMarginEnd(marginEnd);
                viewGroup.addView(item, lp);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
            this.selectedView.setTextColor(Color.WHITE);
        }
    }

    // Entry point for the tag click listener.
    static void access$3300(PublishChooseTagActivity activity, View view, Moment.Tag tag) {
        activity.toggleTag(view, tag);
    }

    void toggleTag(View v, Moment.Tag tag) {
        boolean nowSelected;
        boolean selected = v.isSelected();
        int selectedCount = 0;
        // Counts the selected tags across the whole list, including the tapped tag if it is
        // already selected.
        Iterator<Moment.Tag> it = this.tags.iterator();
        while (it.hasNext()) {
            Moment.Tag t = it.next();
            if (t.isSelected) {
                selectedCount++;
            }
        }
        // A selected chip always turns off, and an unselected chip turns on only while fewer than
        // three tags are selected. For example, with three tags selected, tapping a fourth leaves
        // it off and shows the toast below.
        if (selected || selectedCount >= 3) {
            nowSelected = false;
        } else {
            nowSelected = true;
        }
        // The view, the tag and the event change only when the state actually flips, so a blocked
        // tap posts nothing.
        if (nowSelected != selected) {
            v.setSelected(nowSelected);
            tag.isSelected = nowSelected;
            // Event 40975 carries the whole tag list, not just the tapped tag.
            postEvent(new EventWrapper<>(40975, this.tags));
        }
        if (!selected && selectedCount >= 3) {
            ToastUtils.show(getCurrentActivity(), R.string.moment_select_3_tag_at_most, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_moment_publish_choose_tag_activity;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }
}
