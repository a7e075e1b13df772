/*
 * Lays out the shared parts of a chat message row. Subclasses set message and user and then call
 * getMessageContainer. That method shows or hides the right-side description, formats the time
 * label, and picks the left or right panel by whether the logged-in user sent the message,
 * returning that panel's message container to fill.
 */
package com.ixvivel.android.modules.private_chat.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;

import app.session.UserSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseMessageRenderer {
    /**
     * Text for the rightDesc view; null or empty hides the view.
     */
    private String rightDesc;
    protected CMessage message;
    protected CUser user;

    /**
     * True when the sender id equals the session's user id; message must be set first.
     */
    public boolean isSentByMe() {
        return this.message.getFromId() == UserSession.getUserId();
    }

    public LinearLayout getMessageContainer(ViewGroup convertView) {
        if (this.rightDesc == null || this.rightDesc.equals("")) {
            convertView.findViewById(R.id.rightDesc).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.rightDesc).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.rightDesc)).setText(this.rightDesc);
        }
        TextView timeText = (TextView) convertView.findViewById(R.id.time_text);
        // The time label needs both the isTimeLabelShow flag and a positive timestamp; a zero or
        // negative time hides it.
        if (this.message.isTimeLabelShow && this.message.getTime() > 0) {
            timeText.setVisibility(View.VISIBLE);
            long timestamp = this.message.getTime();
            Calendar calendarStart = Calendar.getInstance();
            // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this
            // yields local midnight of today.
            calendarStart.set(11, 0);
            calendarStart.set(12, 0);
            calendarStart.set(13, 0);
            calendarStart.set(14, 0);
            Date dateStart = calendarStart.getTime();
            Date dateMessage = new Date(timestamp);
            // A time strictly after today's midnight gives HH:mm, otherwise MM/dd HH:mm. A message
            // at exactly 00:00:00.000 today therefore gets the month-day form, as does anything
            // from earlier days.
            String userTimeStr = dateMessage.getTime() > dateStart.getTime() ? new SimpleDateFormat("HH:mm", Locale.US).format(dateMessage) : new SimpleDateFormat("MM/dd HH:mm", Locale.US).format(dateMessage);
            timeText.setText(userTimeStr);
        } else {
            timeText.setVisibility(View.GONE);
        }
        // Your own messages use the right panel; others use the left panel with the sender name
        // hidden.
        if (this.message.getFromId() == UserSession.getUserId()) {
            convertView.findViewById(R.id.leftPanel).setVisibility(View.GONE);
            convertView.findViewById(R.id.rightPanel).setVisibility(View.VISIBLE);
            return (LinearLayout) convertView.findViewById(R.id.rightMessage);
        }
        convertView.findViewById(R.id.leftPanel).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.rightPanel).setVisibility(View.GONE);
        convertView.findViewById(R.id.sender).setVisibility(View.GONE);
        return (LinearLayout) convertView.findViewById(R.id.leftMessage);
    }
}
