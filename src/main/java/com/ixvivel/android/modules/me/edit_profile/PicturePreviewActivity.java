/*
 * Full-screen viewer for a list of profile album pictures. start() packs the list and the tapped
 * item into the intent; onCreate sizes the pager to a square of the screen width, closes at once
 * if the list is empty, fills the pager through PreviewPagerAdapter, and opens on the page whose
 * entry matches the tapped one. A tap on the pager or on mContainer closes the screen.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import androidx.viewpager.widget.PagerAdapter;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.NoScrollCustomViewPager;

import java.util.ArrayList;

public class PicturePreviewActivity extends BaseActivity {

    @BindView(R.id.img_viewpager)
    NoScrollCustomViewPager viewPager;

    @BindView(R.id.container)
    RelativeLayout  mContainer;
    private PreviewPagerAdapter adapter;

    private UserEntity.UserAlbum              chosenItem = null;
    /**
     * Replaced by the intent's list in onCreate; the adapter reads it for both the page count and
     * the image urls.
     */
    private ArrayList<UserEntity.UserAlbum> selectedList = new ArrayList<UserEntity.UserAlbum>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // square pager sized to the screen width
        final int screenWidth = ScreenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        mParams.width = screenWidth;
        mParams.height = screenWidth;
        viewPager.setLayoutParams(mParams);

        viewPager.setOnTouchListener(new PreviewTouchListener(this));
        mContainer.setOnClickListener(new ClosePreviewClickListener(this));

        chosenItem = getIntent().getParcelableExtra("intent_choose_item");
        selectedList = getIntent().getParcelableArrayListExtra("intent_select_list");

        // A missing or empty list finishes the activity before the adapter exists, so the adapter
        // never sees a null list.
        if (null == selectedList || selectedList.isEmpty()) {
            finish();
            return;
        }

        adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the list size lets the pager create every page up front and
        // destroy none while the screen is open.
        viewPager.setOffscreenPageLimit(selectedList.size());
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));

        if (chosenItem != null) {
            // A match needs both url and id equal; the first match returns early, skipping the
            // fallback to page 0, so with three items where the second matches the pager opens at
            // index 1.
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).url.equals(chosenItem.url) && selectedList.get(i).id.equals(chosenItem.id)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    /**
     * context must be an Activity, since it is cast to start the preview for result with request
     * code 1.
     */
    public static void start(Context context, ArrayList<UserEntity.UserAlbum> selectedList, UserEntity.UserAlbum chooseItem) {
        Intent _intent = new Intent(context, PicturePreviewActivity.class);
        Bundle _bundle = new Bundle();
        _bundle.putParcelable("intent_choose_item", chooseItem);
        _bundle.putParcelableArrayList("intent_select_list", selectedList);
        _intent.putExtras(_bundle);
        ((Activity) context).startActivityForResult(_intent, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return selectedList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.nn_profile_edit_picture_item, container, false);
            ImageView imgView = (ImageView) view.findViewById(R.id.pictute);
            AppInitHelper.getImageLoader().loadImage(selectedList.get(position).url, imgView, R.drawable.nn_live_rounded_category);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Pages are added to the container here and removed again in destroyItem, as
            // PagerAdapter requires.
            container.addView(view);
            ScreenUtils.adjustViewSize(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


}
