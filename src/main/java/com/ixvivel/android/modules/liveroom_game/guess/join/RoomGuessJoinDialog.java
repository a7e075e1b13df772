/*
 * Shows the current guess items in a dialog, laid out as a right-side panel in landscape and a
 * bottom sheet in portrait. onViewCreated builds the adapter, registers with the
 * GuessRoomController's timer and wires the click listeners. It then calls loadJoinItems, which
 * turns the controller's guess data into GuessJoinItems, each pairing a guess with the user's
 * choice. Timer ticks update serverTime, which is passed to the adapter on each load. setGameModel
 * must be called before the view is created for ticks and loading to work, and onDestroyView
 * removes the timer listener.
 */
package com.ixvivel.android.modules.liveroom_game.guess.join;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.common.AppUtils;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.livepusher.guess.desc.GuessDescActivity;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;
import com.ixvivel.android.modules.livepusher.vote.VoteTickListener;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.guessroom.GuessRoomController;

import java.util.ArrayList;
import java.util.List;

public class RoomGuessJoinDialog extends BaseDialogFragment implements VoteTickListener {

    @BindView(R.id.tv_tips)
    TextView mTipView;

    @BindView(R.id.cv_tips)
    CardView mCardView;

    @BindView(R.id.iv_guess_history)
    ImageView mHistoryBtn;

    @BindView(R.id.iv_guess_rank)
    ImageView mRankBtn;

    @BindView(R.id.rcv_guess_item)
    RecyclerView mRecyclerView;

    RoomGuessJoinAdapter adapter;

    /**
     * Source of guess data and timer ticks; while null, the dialog neither subscribes to ticks nor
     * loads items.
     */
    GuessRoomController gameModel;

    public void setGameModel(GuessRoomController gameModel) {
        this.gameModel = gameModel;
    }

    /**
     * Last tick received; copied into the adapter only inside loadJoinItems, so later ticks reach
     * rows only on the next load.
     */
    private long serverTime = 0;

    /**
     * Inside GameLiveRoomActivity the dialog takes the full content height; elsewhere it takes 78%
     * of the screen height, e.g. 2000 px gives 1560.
     */
    public int getDialogHeight() {

        if(getBaseActivity() instanceof GameLiveRoomActivity ){
            return ScreenUtils.getContentHeight(activity);
        }
        return (int)(( ScreenUtils.getScreenHeight( getContext())) *0.78);
    }

    @Override
    public int getLayoutResId() {
        // Landscape uses the night layout, which matches the adapter, since it is built with
        // isLandscape() as its night flag.
        return isLandscape()? R.layout.nn_guess_join_dialog_night:R.layout.nn_guess_join_dialog ;
    }

    @OnClick({R.id.iv_back, R.id.iv_close, R.id.tv_quiz_title})
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.iv_back:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_close:
                // Only hides the tips card; nothing in this class shows it again while the view
                // lives.
                mCardView.setVisibility(View.GONE);
                break;
            case R.id.tv_quiz_title:
                this.startActivity(new Intent(getActivity(), GuessDescActivity.class));
                break;
        }
    }

    @Override
    public void onTick(long tick) {
        serverTime = tick ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(gameModel!=null){
            gameModel.removeTimerListener(this);
        }

        // Posts event 8341 on every view teardown; onEventBusMainThread reacts to that same code.
        postEventId(8341);
    }


    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        if(wrapper!=null) {
            int eventCode = wrapper.getEventCode();
            // Events that arrive while no view is created are ignored.
            if(!isViewCreated()) return ;
            if( isLandscape() && eventCode== 8341 ) {
                setImmersive();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if( dialog!= null  && dialog.getWindow()!=null) {
            Window window = dialog.getWindow();

            // In landscape, immersive mode is reapplied on every start.
            if(isLandscape()){
                setImmersive();
            }

            // Landscape fills the whole screen anchored to the end edge; portrait spans the width
            // at getDialogHeight, anchored to the bottom.
            WindowManager.LayoutParams lp = window.getAttributes();
            if(isLandscape()){ // 横屏
                lp.width = ScreenUtils.getScreenWidth(getContext());
                lp.height = ScreenUtils.getScreenHeight(getContext());
                lp.gravity = Gravity.END ;
            }else{
                lp.width = ScreenUtils.getScreenWidth(getContext());
                lp.height = getDialogHeight();
                lp.gravity = Gravity.BOTTOM;
            }
            window.setAttributes( lp );
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        if(getDialog()!=null&&getDialog().getWindow()!=null){

            Window window = getDialog().getWindow() ;
            window.setDimAmount(0.6f); //对话框以外半透明

            if(isLandscape()){
                // The animation matches the gravity set in onStart: in from the right in
                // landscape, up from the bottom in portrait.
                window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
            }else {
                window.getAttributes().windowAnimations = R.style.dialogAnim;  //竖屏时底部弹出
            }

            AppUtils.setWindowBackgroundColor( Color.TRANSPARENT, window);

        }

        Context context =  getContext() ;
        // The adapter starts empty; loadJoinItems at the end of this method fills it.
        adapter =  new RoomGuessJoinAdapter(isLandscape(),new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        if(gameModel!=null){
            gameModel.addTimerListener(this);
        }

        // Row clicks and option-area clicks go to helper listeners that hold this dialog.
        adapter.setOnItemClickListener(new RoomGuessJoinItemClickListener(this));
        adapter.setOnItemChildClickListener(new RoomGuessJoinItemChildClickListener(this));
        mRankBtn.setOnClickListener(new RoomGuessJoinPrimaryClickListener(this));
        mHistoryBtn.setOnClickListener(new RoomGuessJoinSecondaryClickListener(this));
        loadJoinItems() ;
    }

    public void loadJoinItems(){
        // Needs the controller, the adapter and the bound tip view, so it does nothing before
        // onViewCreated or without setGameModel.
        if( gameModel==null || adapter==null || mTipView == null )return ;

        GuessDataResult guessData = gameModel.getGuessData() ;

        List<GuessJoinItem> items = new ArrayList<GuessJoinItem>();

        // Missing or invalid data leaves the list and the tip text unchanged.
        if( guessData != null  && guessData.isValid() ){

            for (  GuessDataResult.GuessData.GuessItem item :guessData.content.common) {

                // Only statuses 0 to 4 become rows; items with any other status are skipped.
                switch (  item.status ){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        GuessJoinItem jItem = new GuessJoinItem();
                        jItem.common = item;

                        if(guessData.content.user!=null){
                            // The first user choice whose title_id equals the item's is attached;
                            // choices with a null title_id never match.
                            for ( GuessDataResult.GuessData.GuessChoose c: guessData.content.user){
                                if(c.title_id != null && c.title_id.equals(item.title_id)  ){
                                    jItem.choose =  c ;
                                    break ;
                                }
                            }
                        }

                        items.add(jItem);
                        break ;
                }
            }

            mTipView.setText(  activity.getResources().getString(R.string.quiz_join_tips1)  );

            // An empty result closes the dialog instead of showing an empty list. serverTime is
            // set before setNewData so the rebound rows format the latest tick.
            if( items.size() > 0 ){
                adapter.setServerTime(serverTime);
                adapter.setNewData(items);
            }else{
                this.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }
}
