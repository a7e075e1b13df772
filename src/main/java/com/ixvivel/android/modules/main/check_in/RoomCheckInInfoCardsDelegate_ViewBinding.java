/*
 * Finds the room check-in card views by resource id inside the source view and stores them in the
 * target delegate's fields. It also wires the check-in button to target.checkIn through a
 * debouncing listener. unbind reverses all of this once.
 */
package com.ixvivel.android.modules.main.check_in;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomCheckInInfoCardsDelegate_ViewBinding implements Unbinder {
    private RoomCheckInInfoCardsDelegate target;

    /**
     * Kept apart from target.btnCheckIn so unbind can still detach the click listener after the
     * target's fields are cleared.
     */
    private View btnCheckInView;

    public RoomCheckInInfoCardsDelegate_ViewBinding(final RoomCheckInInfoCardsDelegate target, View source) {
        this.target = target;

        View view;
        target.dayCards1 = Utils.findRequiredViewAsType(source, R.id.container_day_cards_1, "field 'dayCards1'", LinearLayout.class);
        target.dayCards2 = Utils.findRequiredViewAsType(source, R.id.container_day_cards_2, "field 'dayCards2'", LinearLayout.class);
        target.containerBonus = Utils.findRequiredView(source, R.id.container_bonus, "field 'containerBonus'");
        // One lookup serves both the field and the click binding, so the description names both
        // members.
        view = Utils.findRequiredView(source, R.id.btn_check_in, "field 'btnCheckIn' and method 'checkIn'");
        target.btnCheckIn = Utils.castView(view, R.id.btn_check_in, "field 'btnCheckIn'", TextView.class);
        btnCheckInView = view;
        // DebouncingOnClickListener drops clicks that follow in quick succession, so a fast double
        // tap reaches checkIn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkIn();
            }
        });
        target.btnclose = Utils.findRequiredViewAsType(source, R.id.iv_check_info_close, "field 'btnclose'", ImageView.class);
        target.vOutTouchView = Utils.findRequiredView(source, R.id.v_out_touch, "field 'vOutTouchView'");
    }

    @Override
    public void unbind() {
        RoomCheckInInfoCardsDelegate target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.dayCards1 = null;
        target.dayCards2 = null;
        target.containerBonus = null;
        target.btnCheckIn = null;
        target.btnclose = null;
        target.vOutTouchView = null;

        // Removing the listener drops the anonymous listener's reference to the old target.
        btnCheckInView.setOnClickListener(null);
        btnCheckInView = null;
    }
}
