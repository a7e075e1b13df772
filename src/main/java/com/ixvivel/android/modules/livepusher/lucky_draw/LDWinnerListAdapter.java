/*
 * Lists lucky-draw winners in a RecyclerView, with one row per UserEntity in the supplied list,
 * each inflated from nn_luckydraw_namelist_item. Every row shows the truncated login name and a
 * 200x200 avatar, and tints the signed-in user's row. The gold icon and the winnerGold amount
 * appear only when that amount is positive.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;
import app.session.UserSession;
import app.util.common.AppUtils;

import java.util.List;

public class LDWinnerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Read on every count and bind, so it must be non-null; the adapter holds the caller's list
   * reference, not its own copy.
   */
  private List<UserEntity> users;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Length handed to CommonUtils.truncate for each name: 12 until setNameMaxLength changes it.
   */
  private int nameMaxLength = 12;
  /**
   * One amount shown on every row; 0 or less hides both the gold icon and its text.
   */
  private int winnerGold;

  public LDWinnerListAdapter(Context context, List<UserEntity> users , int nameMaxLength, int winnerGold) {
    this.context = context;
    this.users = users;
    inflater = LayoutInflater.from(context);
    this.winnerGold = winnerGold;
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  /**
   * The cast holds because onCreateViewHolder only ever builds NameListAdapterViewHolder.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((NameListAdapterViewHolder) holder).bindEntity(users.get(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new NameListAdapterViewHolder(inflater.inflate(R.layout.nn_luckydraw_namelist_item, parent, false));
  }

  public class NameListAdapterViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.user_name_text)
    TextView nameText;

    @BindView(R.id.tv_winner_gold)
    TextView tvWinnerGold;

    @BindView(R.id.user_head_img)
    ImageView userHeadImg;

    @BindView(R.id.iv_gold)
    ImageView ivGold;

    @BindView(R.id.container)
    View mContainer;

    public NameListAdapterViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bindEntity(UserEntity userEntity){

      // A null entry changes nothing, so a recycled row keeps what it last showed.
      if (userEntity != null) {

        //如果是当前用户,背景要标为黄色
        if (userEntity.user_id == UserSession.getUserId()) {
          mContainer.setBackgroundColor(Color.parseColor("#4DFFD152"));
        }else{
          // Resetting to transparent is needed because rows are recycled; without it a highlight
          // would carry over to another user.
          mContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        nameText.setText(CommonUtils.truncate(userEntity.loginname, nameMaxLength));
        String userHeadUrl = DispatcherUrls.appendImageSize(userEntity.avatar, 200, 200);
        // context must be an Activity, or this cast throws ClassCastException.
        AppHelper.getImageLoader().loadImage((Activity)context,
            userHeadUrl, userHeadImg, R.drawable.nn_icon_me_userhead_default);

        // Both views get their visibility set in each branch, so a recycled row never keeps the
        // other state.
        if (winnerGold > 0) {
          ivGold.setVisibility(View.VISIBLE);
          StringBuilder builder = AppUtils.newBuilderString("x ");
          AppUtils.setTextFromBuilder(builder, winnerGold, tvWinnerGold);
          tvWinnerGold.setVisibility(View.VISIBLE);
        }else{
          ivGold.setVisibility(View.GONE);
          tvWinnerGold.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Only rows bound after the call use the new length; rows on screen keep their text until
   * rebound.
   */
  public void setNameMaxLength(int nameMaxLength) {
    this.nameMaxLength = nameMaxLength;
  }
}
