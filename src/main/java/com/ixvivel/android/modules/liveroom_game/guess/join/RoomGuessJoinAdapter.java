/*
 * Binds each GuessJoinItem into a two-option guess row, picking visibilities, texts, backgrounds
 * and a bet progress bar from the item's status (0, 1, or 2 to 4) and from whether the user has a
 * choice. convert handles the status-specific parts. It calls bindOptions for the shared title,
 * option labels, ratios and child-click registration, and setOptionTextColors for option text
 * colours. The constructor's night flag picks the row layout and the night drawables, while
 * setOptionTextColors reads NightModeManager instead. Rows without exactly two options skip all
 * option-specific binding.
 */
package com.ixvivel.android.modules.liveroom_game.guess.join;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;

import app.util.CommonUtils;
import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;
import theme.support.content.res.ColorResolver;

import java.util.List;

public class RoomGuessJoinAdapter extends BaseQuickAdapter<GuessJoinItem, BaseViewHolder> {

    /**
     * Coin image span, built lazily for the first profit row and reused for every later row, so
     * the bitmap is decoded once per adapter.
     */
    private ImageSpan coinSpan;
    /**
     * Time value shown in status 0 rows; it is read at bind time, so it must be set before
     * setNewData or a rebind for rows to show it.
     */
    private long serverTime = 0;

    /**
     * Copy of the constructor flag; selects the night lose and progress drawables in status 2 to 4
     * rows and the colour of zero or negative profit text.
     */
    private boolean nightMode = false;

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * isNightMode picks one of the two row layouts once, for the adapter's whole life.
     */
    public RoomGuessJoinAdapter(boolean  isNightMode , @Nullable List<GuessJoinItem> data) {
        super(isNightMode?R.layout.nn_guess_join_item_night: R.layout.nn_guess_join_item, data);
        nightMode = isNightMode ;
    }

    /**
     * Assumes item.common is non-null, because status is read from it directly rather than through
     * getStatus. Branches set visibilities and drawables explicitly because row views are recycled
     * between items of different status.
     */
    @Override
    protected void convert(BaseViewHolder helper, GuessJoinItem item) {
        int status = item.common.status ;

        // Status 0: shows the time label with the formatted serverTime, the timer icon and the
        // progress row, and hides the my-option, ratio, amount and win rows
        // (BaseViewHolder.setGone shows a view when passed true).
        if(status == 0){
            bindOptions(helper,item);
            helper.setGone(R.id.tv_time_limit , true);
            helper.setText(R.id.tv_time_limit, PlaybackUtils.formatDurationShort(serverTime));
            helper.setGone( R.id.iv_timer , true);
            helper.setGone( R.id.rl_my_option , false);
            helper.setGone( R.id.rl_guess_radio , false);
            helper.setGone( R.id.rl_guess_amount, false);
            helper.setGone( R.id.rl_guess_win,false);
            helper.setGone( R.id.rl_guess_progress,true);

            ProgressBar progressBar = helper.getView( R.id.my_progress);
            progressBar.setProgressDrawable( mContext.getResources().getDrawable(R.drawable.nn_guess_progress_bar_bg)  );
            // Secondary progress is filled to 100 behind the primary; the no-choice status 2 to 4
            // branch resets it to 0, so recycled rows depend on both settings.
            progressBar.setSecondaryProgress(100);
            if(item.common.option.size()==2) {

                GuessDataResult.GuessData.GuessItem.Option option1 = item.common.option.get(0);
                GuessDataResult.GuessData.GuessItem.Option option2 = item.common.option.get(1);
                helper.setText(R.id.tv_left_join_people ,String.valueOf(option1.total_bet)) ;
                helper.setText(R.id.tv_right_join_people ,String.valueOf(option2.total_bet));
                // Progress is the left option's share of all bets, truncated to an int: bets 30
                // and 10 give 30 / 40 * 100 = 75. A zero sum would divide by zero, so the bar is
                // centred at 50 instead.
                int sum  = option1.total_bet+option2.total_bet ;

                if(sum == 0){
                    progressBar.setProgress(50);
                }else{
                    progressBar.setProgress( (int )(option1.total_bet * 1.0f / sum * 100));
                }

                FixScaleImageView leftBG = helper.getView(R.id.iv_left_bg);
                FixScaleImageView rightBG = helper.getView(R.id.iv_right_bg);


                // With a choice, the chosen side gets the select background and the other side the
                // disable one. setOptionTextColors receives true for the side not chosen, which
                // dims it in night mode. Any choose.option_id other than the left id is treated as
                // the right option.
                if(item.choose != null ){
                    if( item.choose.option_id == option1.option_id ){
                        setOptionTextColors(helper,false,true);
                        leftBG.setImageResource(R.drawable.nn_guess_left_select);
                        rightBG.setImageResource(R.drawable.nn_guess_right_disable);
                    }else{
                        setOptionTextColors(helper,true,false);
                        leftBG.setImageResource(R.drawable.nn_guess_left_disable);
                        rightBG.setImageResource(R.drawable.nn_guess_right_select);
                    }
                }else {
                    // Without a choice, each side is dimmed and shown disabled only when its own
                    // seal_flag is 1.
                    setOptionTextColors(helper,option1.seal_flag==1,option2.seal_flag==1);

                    if(option1.seal_flag==1){
                        leftBG.setImageResource(R.drawable.nn_guess_left_disable);
                    }else {
                        leftBG.setImageResource(R.drawable.nn_guess_left_normal);
                    }
                    if(option2.seal_flag==1){
                        rightBG.setImageResource(R.drawable.nn_guess_right_disable );
                    }else {
                        rightBG.setImageResource(R.drawable.nn_guess_right_normal);
                    }
                }

            }
        }else if( status == 1 ){
            // Status 1 differs from status 0 in three ways: it shows the quiz_result_waiting text
            // instead of the time, it hides the timer icon, and without a choice both sides are
            // shown disabled whatever their seal_flag.
            bindOptions(helper,item);
            helper.setGone(R.id.tv_time_limit , true);
            AppUtils.setHolderText(mContext, R.string.quiz_result_waiting, helper, R.id.tv_time_limit) ;
            helper.setGone( R.id.iv_timer , false);
            helper.setGone( R.id.rl_my_option , false);
            helper.setGone( R.id.rl_guess_radio , false);
            helper.setGone( R.id.rl_guess_amount ,  false);
            helper.setGone( R.id.rl_guess_win   ,  false);
            helper.setGone( R.id.rl_guess_progress,true);

            ProgressBar progressBar = helper.getView( R.id.my_progress);

            progressBar.setProgressDrawable(  mContext.getResources().getDrawable(R.drawable.nn_guess_progress_bar_bg) );
            progressBar.setSecondaryProgress(100);
            if(item.common.option.size()==2) {

                int bet1 = item.common.option.get(0).total_bet;
                int bet2 = item.common.option.get(1).total_bet;
                helper.setText(R.id.tv_left_join_people ,String.valueOf(bet1));
                helper.setText(R.id.tv_right_join_people ,String.valueOf(bet2));
                int sum  = bet1+bet2 ;

                if(sum == 0){
                    progressBar.setProgress(50);
                }else{
                    progressBar.setProgress( (int )(bet1 * 1.0f / sum * 100));
                }

                FixScaleImageView leftBG = helper.getView(R.id.iv_left_bg);
                FixScaleImageView rightBG = helper.getView(R.id.iv_right_bg);

                if(item.choose != null ){
                    if(item.choose.option_id == item.common.option.get(0).option_id){

                        setOptionTextColors(helper,false,true);

                        leftBG.setImageResource(
                                R.drawable.nn_guess_left_select );
                        rightBG.setImageResource(R.drawable.nn_guess_right_disable);
                    }else{
                        setOptionTextColors(helper,true,false);

                        leftBG.setImageResource(R.drawable.nn_guess_left_disable);
                        rightBG.setImageResource(
                                R.drawable.nn_guess_right_select );
                    }
                }else {
                    setOptionTextColors(helper,true,true);

                    leftBG.setImageResource(R.drawable.nn_guess_left_disable);
                    rightBG.setImageResource(R.drawable.nn_guess_right_disable);
                }
            }
        }else if( status == 2 || status == 3 || status == 4 ){

            // Statuses 2, 3 and 4 share one layout: backgrounds follow winner_option_id, and the
            // rest depends on whether the user made a choice.
            bindOptions(helper,item);

            if(item.common.option.size()==2) {

                FixScaleImageView leftBG = helper.getView(R.id.iv_left_bg);
                FixScaleImageView rightBG = helper.getView(R.id.iv_right_bg);

                int wOptionId =  item.common.winner_option_id ;

                if(wOptionId == -1 ){ // 没人中奖
                    setOptionTextColors(helper,true,true);
                    // Lose drawables come from plain resources in night mode and through
                    // ColorResolver otherwise, so only the day variant is themed; win drawables
                    // are the same in both modes.
                    leftBG.setImageDrawable(  nightMode? mContext.getResources().getDrawable(R.drawable.night_nn_guess_left_lose):ColorResolver.getDrawable(mContext,R.drawable.nn_guess_left_lose) );
                    rightBG.setImageDrawable( nightMode? mContext.getResources().getDrawable(R.drawable.night_nn_guess_right_lose):ColorResolver.getDrawable(mContext,R.drawable.nn_guess_right_lose) );
                }else{
                    // Any winner id that is neither -1 nor the left option's id is treated as a
                    // right-side win.
                    if(wOptionId == item.common.option.get(0).option_id ) {// left  win (right lose)
                        setOptionTextColors(helper,false,true);
                        leftBG.setImageDrawable( mContext.getResources().getDrawable(
                                R.drawable.nn_guess_left_win ));
                        rightBG.setImageDrawable(  nightMode? mContext.getResources().getDrawable(R.drawable.night_nn_guess_right_lose):ColorResolver.getDrawable(mContext,R.drawable.nn_guess_right_lose) );
                    }else{
                        setOptionTextColors(helper,true,false);
                        rightBG.setImageDrawable( mContext.getResources().getDrawable(R.drawable.nn_guess_right_win ));
                        leftBG.setImageDrawable(nightMode? mContext.getResources().getDrawable(R.drawable.night_nn_guess_left_lose):ColorResolver.getDrawable(mContext,R.drawable.nn_guess_left_lose) );
                    }
                }

                if(item.choose != null ){

                    // With a choice, the result rows replace the progress row, the label reads win
                    // or lost, and the timer icon stays hidden.
                    helper.setGone(R.id.tv_time_limit , true);
                    helper.setGone( R.id.iv_timer , false);
                    helper.setGone( R.id.rl_my_option , true);
                    helper.setGone( R.id.rl_guess_radio , true);
                    helper.setGone( R.id.rl_guess_amount , true);
                    helper.setGone( R.id.rl_guess_win   , true);
                    helper.setGone( R.id.rl_guess_progress , false);

                    if(item.choose.option_id == item.common.winner_option_id ){
                        AppUtils.setHolderText(mContext, R.string.quiz_result_win, helper, R.id.tv_time_limit) ;
                    }else{
                        AppUtils.setHolderText(mContext, R.string.quiz_result_lost, helper, R.id.tv_time_limit) ;
                    }
                    // Writes the label of the chosen option; if several options share its id, the
                    // last match is shown.
                    for( GuessDataResult.GuessData.GuessItem.Option o:  item.common.option  ){
                        if(o.option_id == item.choose.option_id){
                            helper.setText(R.id.tv_my_option , o.option) ;
                        }
                    }
                    // The ratio is formatted to two decimals in the default locale before going
                    // into the quiz_option_radio pattern, e.g. times 1.5 becomes 1.50 with a dot
                    // separator.
                    helper.setText(R.id.tv_guess_radio , String.format(mContext.getResources().getString(R.string.quiz_option_radio),String.format("%.2f",item.choose.times)  )) ;
                    helper.setText(R.id.tv_guess_amount ,String.valueOf( item.choose.payment ) );

                    // Decoded and sized to a 16dp square once, then shared by every row's profit
                    // text.
                    if(coinSpan==null){
                        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.nn_luckydraw_gold);
                        int d = ScreenUtils.dpToPx(mContext,16);
                        coinSpan = CommonUtil.createSizedImageSpan(bmp,d,d);
                    }

                    SpannableBuilder builder = new SpannableBuilder();

                    int c = nightMode?mContext.getResources().getColor(R.color.alpha_95_white):ColorResolver.getColor(mContext, R.color.theme_color_333333_90white) ;

                    // Zero profit shows only a slash. Positive profit shows a plus sign, the coin
                    // span and the absolute profit in compact form, all in one fixed colour.
                    // Negative profit has the same shape with a minus sign, in the mode colour c.
                    // The COIN text is drawn as the image span.
                    if(item.choose.profit == 0 ) {

                        builder.appendSpan("/", new ForegroundColorSpan( c));

                    }else  if(item.choose.profit > 0 ){

                        builder.appendSpan("+", new ForegroundColorSpan( Color.parseColor("#F2A525")));
                        builder.append(" ");
                        builder.appendSpan("COIN", coinSpan);
                        builder.append(" ");
                        builder.appendSpan(CommonUtils.formatCompact(Math.abs(item.choose.profit)),
                                new ForegroundColorSpan( Color.parseColor("#F2A525")));

                    }else{
                        builder.appendSpan("-" , new ForegroundColorSpan( c));
                        builder.append(" ");
                        builder.appendSpan("COIN", coinSpan);
                        builder.append(" ");
                        builder.appendSpan(CommonUtils.formatCompact(Math.abs(item.choose.profit)),
                                new ForegroundColorSpan( c));
                    }

                    helper.setText(R.id.tv_guess_profit  , builder  );

                }else{ // 未参与

                    // Without a choice, the row falls back to the bet progress view, and the time
                    // label, timer and result rows are hidden.
                    helper.setGone(R.id.tv_time_limit , false);
                    helper.setGone( R.id.iv_timer , false);
                    helper.setGone( R.id.rl_my_option , false);
                    helper.setGone( R.id.rl_guess_radio  , false);
                    helper.setGone( R.id.rl_guess_amount , false);
                    helper.setGone( R.id.rl_guess_win   , false);
                    helper.setGone( R.id.rl_guess_progress , true);

                    ProgressBar progressBar = helper.getView( R.id.my_progress);

                    // The progress drawable marks the outcome: gray for no winner, the normal bar
                    // when the left option won, blue otherwise. Secondary progress is cleared in
                    // every case, undoing the 100 set by status 0 and 1 rows.
                    if( item.common.winner_option_id  == -1 ){

                        progressBar.setProgressDrawable ( nightMode? mContext.getResources().getDrawable( R.drawable.night_nn_guess_progress_bar_gray_bg):ColorResolver.getDrawable(mContext,R.drawable.nn_guess_progress_bar_gray_bg) );
                        progressBar.setSecondaryProgress(0);

                    }else if(  item.common.option.get(0).option_id == item.common.winner_option_id   ){

                        progressBar.setProgressDrawable ( nightMode? mContext.getResources().getDrawable( R.drawable.night_nn_guess_progress_bar_bg):ColorResolver.getDrawable(mContext,R.drawable.nn_guess_progress_bar_bg) );
                        progressBar.setSecondaryProgress(0);

                    }else{

                        progressBar.setProgressDrawable ( nightMode ? mContext.getResources().getDrawable( R.drawable.night_nn_guess_progress_bar_blue_bg):ColorResolver.getDrawable(mContext,R.drawable.nn_guess_progress_bar_blue_bg) );
                        progressBar.setSecondaryProgress(0);
                    }

                    // Same left-share computation as in status 0; e.g. bets 0 and 0 give a zero
                    // sum and a centred 50.
                    int bet1 = item.common.option.get(0).total_bet;
                    int bet2 = item.common.option.get(1).total_bet;
                    helper.setText(R.id.tv_left_join_people ,String.valueOf(bet1));
                    helper.setText(R.id.tv_right_join_people ,String.valueOf(bet2));
                    int sum  = bet1+bet2 ;

                    if(sum == 0){
                        progressBar.setProgress(50);
                    }else{
                        progressBar.setProgress( (int )(bet1 * 1.0f / sum * 100));
                    }
                }
            }
        }
    }

    /**
     * Fills the title, both option labels and both ratio texts, then registers child clicks on the
     * two option areas so the adapter's OnItemChildClickListener receives them. Unless there are
     * exactly two options it returns first, and click registration is skipped too.
     */
    private void bindOptions(BaseViewHolder helper , GuessJoinItem item ){

        if( item.common == null || item.common.option == null || item.common.option.size()!=2 ) return ;

        GuessDataResult.GuessData.GuessItem.Option option1 = item.common.option.get(0);
        GuessDataResult.GuessData.GuessItem.Option option2 = item.common.option.get(1);

        helper.setText(R.id.tv_guess_title, item.common.title );
        helper.setText(R.id.tv_left_option, option1.option);
        helper.setText(R.id.tv_right_option , option2.option );

        // A sealed option shows quiz_result_has_close only while status is 0. In any other status
        // its ratio is shown instead, e.g. times 2 gives 2.00 in the quiz_option_radio1 pattern.
        if(option1.seal_flag == 1 && item.getStatus()==0 ) {
            AppUtils.setHolderText(mContext, R.string.quiz_result_has_close, helper, R.id.tv_left_radio);
        }else{

            String formatL = String.format(mContext.getResources().getString(R.string.quiz_option_radio1),String.format("%.2f",option1.times ) );
            helper.setText(R.id.tv_left_radio ,formatL );

        }

        if(option2.seal_flag == 1  && item.getStatus()==0  ) {
            AppUtils.setHolderText(mContext, R.string.quiz_result_has_close, helper, R.id.tv_right_radio);
        }else{

            String formatR = String.format(mContext.getResources().getString(R.string.quiz_option_radio1),String.format("%.2f",option2.times ) );
            helper.setText(R.id.tv_right_radio ,formatR );

        }

        helper.addOnClickListener(R.id.rl_left_bg);
        helper.addOnClickListener(R.id.rl_right_bg);
    }

    /**
     * In night mode a true flag dims that option's label and ratio to alpha_50_white, and false
     * keeps them at alpha_95_white. Outside night mode both sides are plain white whatever the
     * flags. Night mode here comes from NightModeManager, not from the adapter's constructor flag.
     */
    private void setOptionTextColors(BaseViewHolder helper, boolean  isLeftChecked,boolean  isRightChecked){


        TextView tv1 = helper.getView(R.id.tv_left_option);
        TextView tv2 = helper.getView(R.id.tv_right_option);
        TextView tv3 = helper.getView(R.id.tv_left_radio);
        TextView tv4 = helper.getView(R.id.tv_right_radio);


        if(NightModeManager.getInstance().isNightMode()){

            if(isLeftChecked){
                AppUtils.setTextColorResource(mContext,R.color.alpha_50_white, tv1);
                AppUtils.setTextColorResource(mContext,R.color.alpha_50_white, tv3);
            }else {
                AppUtils.setTextColorResource(mContext,R.color.alpha_95_white,  tv1);
                AppUtils.setTextColorResource(mContext,R.color.alpha_95_white,  tv3);
            }

            if(isRightChecked){
                AppUtils.setTextColorResource(mContext,R.color.alpha_50_white, tv2);
                AppUtils.setTextColorResource(mContext,R.color.alpha_50_white, tv4);
            }else{
                AppUtils.setTextColorResource(mContext,R.color.alpha_95_white, tv2);
                AppUtils.setTextColorResource(mContext,R.color.alpha_95_white, tv4);
            }

        }else {

            tv1.setTextColor(Color.WHITE);
            tv3.setTextColor(Color.WHITE);

            tv2.setTextColor(Color.WHITE);
            tv4.setTextColor(Color.WHITE);
        }

    }
}
