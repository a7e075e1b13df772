/*
 * Lays out a grid of square emotion tiles, with an extra add tile at the end while there is room
 * for more. getItemCount and getItemViewType together reserve one position after the last emotion
 * while fewer than maxCount are held. onBindViewHolder binds both kinds into the same inflated
 * layout, hides the delete button on the add tile and wires click listeners that report back
 * through callback or listener. Tile size is computed once in the constructor from the screen
 * width.
 */
package com.pribevel.subscribe.profile.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Package-visible so that AddEmotionClickListener can call it from the add tile.
     */
    OnAddClickListener callback;
    private List<SubEmotion> emotions = new ArrayList<>();
    /**
     * Click listeners for emotion tiles are attached only when this is non-null, and the click
     * classes cast it to EmotionItemClickListener.
     */
    protected OnItemClickListener listener;

    /**
     * Cap on emotions: once it is reached, the add tile is no longer counted.
     */
    private int maxCount = 9;
    private int spacingDp = 6;
    private int columnCount = 6;

    private int screenWidth;
    private int itemWidth;
    private int itemHeight;


    public EmotionAdapter(Context context, OnAddClickListener callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        screenWidth = ScreenUtils.getScreenWidth(context);
        int spacingPx = ScreenUtils.dp2px(this.context, 32.0F);
        int spacing = (columnCount + 1) * ScreenUtils.dp2px(this.context, (float) spacingDp);
        // The width left after a 32dp margin and columnCount+1 gaps of spacingDp is split over the
        // columns; e.g. at 3px per dp on a 1080px screen, (1080 - 96 - 7*18) / 6 = 143px.
        itemWidth = (screenWidth - spacingPx - spacing) / columnCount;
        // Tiles are square.
        this.itemHeight = this.itemWidth;

    }

    public void setMaxCount(int num){
        maxCount = num;
    }

    @Override
    public int getItemCount() {
        // E.g. maxCount 9 with 3 emotions gives 4 items, with the add tile at position 3; with 9
        // emotions there are 9 items and no add tile.
        if(emotions.size() < maxCount) {
            return emotions.size() + 1;
        } else {
            return emotions.size();
        }
    }

    // 1: add button after the last emotion, 2: emotion item
    @Override
    public int getItemViewType(int position) {
        boolean isAdd = position == emotions.size();
        if (isAdd) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns an EmotionViewHolder for every view type, so the cast covers
        // both kinds.
        EmotionViewHolder vh = (EmotionViewHolder) holder;
        CommonService service = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);
        if(getItemViewType(position) == 1){
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            vh.deleteButton.setVisibility(View.INVISIBLE);
            // The add image is addressed as an android.resource URI built from the drawable's
            // package, type and entry names, so the same loadImageUrl path can load it; 0 is
            // passed as the placeholder argument.
            service.loadImageUrl("android.resource://"
                    + context.getResources().getResourcePackageName(R.drawable.nn_fansgroup_emotion_add) + "/"
                    + context.getResources().getResourceTypeName(R.drawable.nn_fansgroup_emotion_add) + "/"
                    + context.getResources().getResourceEntryName(R.drawable.nn_fansgroup_emotion_add), vh.image, 0);
            vh.image.setOnClickListener(new AddEmotionClickListener(this));
        }else {
            vh.deleteButton.setVisibility(View.VISIBLE);
            SubEmotion emotion = emotions.get(position);
            if(emotion.isIllegal()){
                vh.errorCover.setVisibility(View.VISIBLE);
            }else{
                vh.errorCover.setVisibility(View.GONE);
            }
            // An empty pic clears the image, so a recycled view does not keep a previous tile's
            // picture.
            if(!TextUtils.isEmpty(emotion.pic)) {
                service.loadImageUrl(service.resolveFileUrl(emotion.pic), vh.image, R.drawable.nn_default_image_placeholder_cat);
            } else {
                vh.image.setImageDrawable(null);
            }
            if(this.listener != null){
                vh.image.setOnClickListener(new ItemClickListener(this, vh));
                vh.errorCover.setOnClickListener(new ErrorCoverClickListener(this, vh));
                vh.deleteButton.setOnClickListener(new DeleteClickListener(this, vh));
            }
        }

        // Each bound tile is sized to the square computed in the constructor.
        ViewGroup.LayoutParams params = vh.itemRoot.getLayoutParams();
        params.height = this.itemHeight;
        params.width = this.itemWidth;
        vh.itemRoot.setLayoutParams(params);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nn_fans_group_setting_image, parent, false);
        return new EmotionViewHolder(view);
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Keeps the given list object itself, and getItemCount and binding read it directly, so the
     * caller must notify the adapter after setting or changing it.
     */
    public void setEmotions(List<SubEmotion> emotions) {
        this.emotions = emotions;
    }

    public interface OnItemClickListener {


    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public class EmotionViewHolder extends RecyclerView.ViewHolder {

        FixScaleImageView image;
        View itemRoot;
        ImageView errorCover;
        ImageView deleteButton;

        public EmotionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            itemRoot = itemView.findViewById(R.id.item_root);
            errorCover = itemView.findViewById(R.id.iv_error_cover);
            deleteButton = itemView.findViewById(R.id.iv_delete);

        }
    }
}
