/*
 * Shows one page of fan-group purchase info: a title, a description, a badge and up to three grids
 * of emotion images grouped by level. onCreateView reads the page data and a landscape flag from
 * the arguments and only then calls the base onCreateView, so the flag is already set if the base
 * asks getLayoutResId for the layout. onActivityCreated then looks up the views and fills them. It
 * shows a level's heading and grid only when the paid level reaches that level and at least one
 * usable emotion has it. bindEmotionGrid gives each shown grid its own adapter, which loads images
 * through a routed common service.
 */
package com.pribevel.subscribe.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.common.BaseLoadingFragment;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.provider.CommonService;
import com.pribevel.subscribe.pay.entity.FansGroupPageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FansGroupBuyInfoFragment extends BaseLoadingFragment {
    /**
     * Starts false and changes only from the arguments in onCreateView; getLayoutResId uses it to
     * choose between the two layouts.
     */
    private boolean landscape = false;
    /**
     * Stays null when the fragment has no arguments or no parcel under the key, and every fill
     * step in onActivityCreated checks for that.
     */
    private FansGroupPageInfo pageInfo;

    TextView titleView;
    TextView descView;
    ImageView badgeView;

    TextView emotionLevel1View;
    TextView emotionLevel2View;
    TextView emotionLevel3View;

    RecyclerView level1List;
    RecyclerView level2List;
    RecyclerView level3List;

    @Override
    public int getLayoutResId() {
        if (landscape) {
            return R.layout.nn_fans_group_buy_info_landscape_item;
        }
        return R.layout.nn_fans_group_buy_info_item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads back the view built in onCreateView, so every lookup below depends on the chosen
        // layout holding these ids.
        View view = getView();
        titleView = view.findViewById(R.id.tv_page_title);
        descView = view.findViewById(R.id.tv_page_desc);
        badgeView = view.findViewById(R.id.iv_fans_badge);

        emotionLevel1View = view.findViewById(R.id.tv_emotion_level1);
        emotionLevel2View = view.findViewById(R.id.tv_emotion_level2);
        emotionLevel3View = view.findViewById(R.id.tv_emotion_level3);
        level1List = view.findViewById(R.id.rcv_level1);
        level2List = view.findViewById(R.id.rcv_level2);
        level3List = view.findViewById(R.id.rcv_level3);

        // Title and description are set only when a description exists; otherwise the layout's own
        // text stays.
        if (pageInfo != null && pageInfo.description != null) {
            titleView.setText(pageInfo.description.title);
            descView.setText(pageInfo.description.desc);
        }
        // The badge loads only when the entity carries one, and 0.84f is passed along with it to
        // the loader.
        if (pageInfo != null && pageInfo.entity != null && pageInfo.entity.fans_badge != null) {
            BadgeBitmapUtils.loadBadgeInto(getHostActivity(), 0.84f,
                    badgeView, pageInfo.entity.fans_badge);
        }

        // The emotion sections need both the entity and payInfo, because the paid level decides
        // how many level sections may appear.
        if (pageInfo != null && pageInfo.entity != null && pageInfo.payInfo != null) {
            int fansLevel = pageInfo.payInfo.level;

            List<SubEmotion> emotionLevel1 = new ArrayList<>();
            List<SubEmotion> emotionLevel2 = new ArrayList<>();
            List<SubEmotion> emotionLevel3 = new ArrayList<>();
            List<SubEmotion> emotions = pageInfo.entity.fans_group_emotions;
            if (emotions != null) {
                // Each emotion lands in at most one bucket by its level, and ones that isIllegal
                // reports true for are dropped, as are levels other than 1 to 3. For example,
                // legal emotions with levels 1, 1, 3 and 4 give buckets of sizes 2, 0 and 1.
                for (SubEmotion emotion : emotions) {
                    if (emotion.level == 1 && !emotion.isIllegal()) {
                        emotionLevel1.add(emotion);
                    }
                    if (emotion.level == 2 && !emotion.isIllegal()) {
                        emotionLevel2.add(emotion);
                    }
                    if (emotion.level == 3 && !emotion.isIllegal()) {
                        emotionLevel3.add(emotion);
                    }
                }
            }

            // Levels add up: fansLevel 2 shows the level 1 and level 2 sections but not level 3.
            // The heading format gets the bucket size, so three level-1 emotions pass 3. Nothing
            // here hides a section, so sections that don't qualify keep the visibility set in the
            // layout.
            if (fansLevel >= 1 && emotionLevel1.size() > 0) {
                emotionLevel1View.setVisibility(View.VISIBLE);
                emotionLevel1View.setText(String.format(Locale.US,
                        resolveString(R.string.fansgroup_buy_emotion_level_1), emotionLevel1.size()));
                level1List.setVisibility(View.VISIBLE);
                bindEmotionGrid(level1List, emotionLevel1);
            }
            // Same rule as level 1, but it needs a paid level of at least 2.
            if (fansLevel >= 2 && emotionLevel2.size() > 0) {
                emotionLevel2View.setText(String.format(Locale.US,
                        resolveString(R.string.fansgroup_buy_emotion_level_2), emotionLevel2.size()));
                emotionLevel2View.setVisibility(View.VISIBLE);
                level2List.setVisibility(View.VISIBLE);
                bindEmotionGrid(level2List, emotionLevel2);
            }
            // Same rule again, but it needs a paid level of at least 3.
            if (fansLevel >= 3 && emotionLevel3.size() > 0) {
                emotionLevel3View.setText(String.format(Locale.US,
                        resolveString(R.string.fansgroup_buy_emotion_level_3), emotionLevel3.size()));
                emotionLevel3View.setVisibility(View.VISIBLE);
                level3List.setVisibility(View.VISIBLE);
                bindEmotionGrid(level3List, emotionLevel3);
            }
        }
    }

    /**
     * Builds a new adapter for one grid; items are bound only as their cells are shown.
     */
    private void bindEmotionGrid(RecyclerView recv, List<SubEmotion> emotions) {
        BaseQuickAdapter<SubEmotion, BaseViewHolder> emotionAdapter =
                new BaseQuickAdapter<SubEmotion, BaseViewHolder>(R.layout.nn_fans_group_my_image) {
                    @Override
                    protected void convert(BaseViewHolder helper, SubEmotion item) {
                        // An item with an empty pic gets no image load. The service is looked up
                        // again for each bound item, and if none is found the load is skipped too.
                        if (!TextUtils.isEmpty(item.pic)) {
                            CommonService service = ARouter.getInstance().navigation(CommonService.class);
                            if (service != null) {
                                // The pic value goes through resolveFileUrl before loading.
                                // The cat placeholder drawable is passed along with it.
                                service.loadImageUrl(service.resolveFileUrl(item.pic),
                                        (ImageView) helper.getView(R.id.img), R.drawable.nn_default_image_placeholder_cat);
                            }
                        }
                    }
                };
        // Six columns per row, so eight emotions fill one full row and two cells of a second.
        recv.setLayoutManager(new WrapContentGridLayoutManager(getHostActivity(), 6));
        recv.setAdapter(emotionAdapter);
        // The list is handed to the adapter after it is attached to the grid, so the grid lays out
        // the items from this call.
        emotionAdapter.setNewData(emotions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The keys must match the ones used when the arguments were built; a missing key
            // leaves pageInfo null and landscape false.
            pageInfo = arguments.getParcelable("FANSGROUP_PAGE_INFO_KEY");
            landscape = arguments.getBoolean("FANSGROUP_LANDSCAPE_KEY", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
