/*
 * Shows a full-screen pager of post images, started with the images, a start index and a source
 * type in its intent extras. onCreate picks the on-screen controls from the type: type 2 shows a
 * tool bar with back and delete buttons, and any other type shows a dot indicator when there is
 * more than one image. ImagePreviewPageListener keeps currentIndex and the page counter in step
 * with swipes. Taps on a photo reach toggleToolBar through ImagePreviewAdapter. Delete posts the
 * current index on EventBus and closes the screen.
 */
package com.ixvivel.android.modules.social_post.ninegrid.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.view.indicator.CirclePageIndicator;
import com.ixvivel.android.modules.social_post.ninegrid.ImageInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePreviewActivity extends Activity implements View.OnClickListener {
    /**
     * These package-private fields are read and written by ImagePreviewPageListener.
     */
    List<ImageInfo> imageInfos;
    int currentIndex;
    ViewPager viewPager;
    TextView pageCounter;
    RelativeLayout toolBar;
    ImageView backButton;
    TextView deleteButton;
    private ImagePreviewAdapter adapter;
    private CirclePageIndicator pageIndicator;
    /**
     * Source type from the TYPE_FROM extra; 2 enables the delete tool bar, and any other value
     * means view-only.
     */
    private int fromType = 1;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_back) {
            if (id == R.id.tv_delete) {
                // Tells listeners which image index should be removed
                EventBus.getDefault().post(new EventWrapper<>(28700, Integer.valueOf(this.currentIndex)));
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nn_activity_preview_nine_grid);
        this.deleteButton = (TextView) findViewById(R.id.tv_delete);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.viewPager = (ViewPager) findViewById(R.id.hackyViewPager);
        this.pageCounter = (TextView) findViewById(R.id.tv_pager);
        this.toolBar = (RelativeLayout) findViewById(R.id.rl_tool_bar);
        this.pageIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_indicator);
        this.backButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Intent intent = getIntent();
        // The extra must hold a List of ImageInfo, because size() is called on it later in
        // onCreate.
        this.imageInfos = (List) intent.getSerializableExtra("IMAGE_INFO");
        this.currentIndex = intent.getIntExtra("CURRENT_ITEM", 0);
        this.fromType = intent.getIntExtra("TYPE_FROM", 1);
        // Type 2 shows the tool bar with the delete action instead of the page indicator
        if (this.fromType == 2) {
            this.toolBar.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.VISIBLE);
            this.pageIndicator.setVisibility(View.GONE);
        } else {
            this.toolBar.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
            if (this.imageInfos.size() > 1) {
                this.pageIndicator.setVisibility(View.VISIBLE);
            } else {
                this.pageIndicator.setVisibility(View.GONE);
            }
        }
        this.adapter = new ImagePreviewAdapter(this, this.imageInfos);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(this.currentIndex);
        this.viewPager.addOnPageChangeListener(new ImagePreviewPageListener(this));
        // The counter shows a 1-based position, e.g. CURRENT_ITEM 0 with three images formats "1"
        // and "3".
        this.pageCounter.setText(String.format(getString(R.string.img_nine_grid_view_select), String.valueOf(this.currentIndex + 1), String.valueOf(this.imageInfos.size())));
        this.pageIndicator.setViewPager(this.viewPager);
    }

    /**
     * Called on photo taps: with type 2 it flips the tool bar between VISIBLE and INVISIBLE, which
     * keeps its layout space; with any other type a tap closes the preview.
     */
    public void toggleToolBar() {
        if (this.fromType == 2) {
            RelativeLayout relativeLayout = this.toolBar;
            if (relativeLayout == null) {
                return;
            }
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                this.toolBar.setVisibility(View.INVISIBLE);
            } else {
                this.toolBar.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }
}
