/*
 * Holds the state of the vote editor: the vote parameters being edited and the selected expiry
 * time, plus the nested day, hour and minute lists behind a linked three-column picker. loadParam
 * sets up the working parameters and the selected date and time strings, then publishes the
 * parameters. buildTimeOptions fills the picker lists, and restoreSelectedIndexes maps the
 * selected strings back to picker positions, so it needs both to have run first. selectDateTime
 * reads the lists by index to store a new expiry and publish it, and isParamChanged compares an
 * edited parameter set with the one first loaded.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.modules.social_post.entity.VoteParam;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditVoteViewModel extends ViewModel {
    /**
     * Receives workingParam from loadParam; observed through getParamLiveData.
     */
    private MutableLiveData<VoteParam> paramLiveData = new MutableLiveData<>();
    /**
     * Receives the expiry in milliseconds each time selectDateTime runs.
     */
    private MutableLiveData<Long> expireLiveData = new MutableLiveData<>();

    /**
     * The three lists run in parallel: dateList[i] is a day, hourList[i][j] an hour of that day,
     * and minuteList[i][j][k] a minute of that hour.
     */
    List<String> dateList = new ArrayList<>();
    List<List<String>> hourList = new ArrayList<>();
    List<List<List<String>>> minuteList = new ArrayList<>();
    /**
     * Gives both the day labels and selectedDate, so restoreSelectedIndexes can find the day by
     * equal strings.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat titleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    private VoteParam workingParam = null;
    /**
     * The parameters passed to loadParam; null when a new vote is being created, which changes how
     * isParamChanged decides.
     */
    private VoteParam editingParam = null;

    /**
     * Start at 0 and keep their previous value when restoreSelectedIndexes finds no match.
     */
    private int dateIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;

    /**
     * Hour and minute are kept in String.valueOf form without zero padding, the same form used for
     * the picker labels, so "9" matches "9".
     */
    private String selectedDate = "";
    private String selectedHour = "";
    private String selectedMinute = "";
    private long expireMillis = 0;

    /**
     * With a null param it builds defaults; otherwise it keeps param for comparison and edits the
     * value from copy().
     */
    public void loadParam(VoteParam param) {
        Calendar calendar = Calendar.getInstance();
        if (param == null) {
            calendar.setTime(new Date(GuestInfoManager.getCloudTime()));
            // The default expiry is seven days after the cloud time; Calendar carries past month
            // ends, so the 28th plus 7 rolls into the next month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
            calendar.set(Calendar.SECOND, 0);
            Date time = calendar.getTime();
            selectedDate = dateFormat.format(time);
            selectedHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            selectedMinute = String.valueOf(calendar.get(Calendar.MINUTE));
            expireMillis = time.getTime();

            editingParam = null;
            VoteParam.Builder builder = new VoteParam.Builder();
            builder.setRatio(0);
            builder.setVoteTitle("");
            builder.setExpireTime(expireMillis);
            workingParam = builder.build();
        } else {
            editingParam = param;
            // Only workingParam is published and edited; editingParam stays as the baseline for
            // isParamChanged.
            workingParam = editingParam.copy();

            calendar.setTime(new Date(workingParam.getVoteExpireTime()));
            Date time = calendar.getTime();
            selectedDate = dateFormat.format(time);
            selectedHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            selectedMinute = String.valueOf(calendar.get(Calendar.MINUTE));
            expireMillis = time.getTime();
        }

        paramLiveData.setValue(workingParam);
    }

    public MutableLiveData<Long> getExpireLiveData() {
        return expireLiveData;
    }

    public int getDateIndex() {
        return dateIndex;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public int getHourIndex() {
        return hourIndex;
    }

    public int getMinuteIndex() {
        return minuteIndex;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public List<List<String>> getHourList() {
        return hourList;
    }

    public List<List<List<String>>> getMinuteList() {
        return minuteList;
    }

    public MutableLiveData<VoteParam> getParamLiveData() {
        return paramLiveData;
    }

    /**
     * Rebuilds the picker lists from scratch for 90 days, clearing them first so repeated calls do
     * not add more days.
     */
    public void buildTimeOptions() {
        dateList.clear();
        hourList.clear();
        minuteList.clear();

        for (int i = 0; i < 90; i++) {
            Calendar aCalendar = Calendar.getInstance();
            // Counting starts one hour after the cloud time, so the nearest expiry on offer is at
            // least the next whole hour.
            aCalendar.setTime(new Date(GuestInfoManager.getCloudTime() + 60 * 60 * 1000));
            aCalendar.set(Calendar.DATE, aCalendar.get(Calendar.DATE) + i);
            Date date = aCalendar.getTime();
            String dateString = dateFormat.format(date);

            dateList.add(dateString);

            ArrayList<String> hours = new ArrayList<>();
            ArrayList<List<String>> hourArrayList = new ArrayList<>();
            // The first day lists only the hours from that starting hour on: at 22:30 cloud time
            // the start is 23:30, so day 0 offers only hour "23". Every hour offers minutes 0 to
            // 59.
            if (i == 0) {
                for (int j = aCalendar.get(Calendar.HOUR_OF_DAY); j < 24; j++) {
                    hours.add(String.valueOf(j));
                    List<String> minutes = new ArrayList<>();
                    for (int k = 0; k < 60; k++) {
                        minutes.add(String.valueOf(k));
                    }
                    hourArrayList.add(minutes);
                }
            } else {
                for (int j = 0; j < 24; j++) {
                    hours.add(String.valueOf(j));

                    List<String> minutes = new ArrayList<>();
                    for (int k = 0; k < 60; k++) {
                        minutes.add(String.valueOf(k));
                    }
                    hourArrayList.add(minutes);
                }
            }

            hourList.add(hours);
            minuteList.add(hourArrayList);
        }
    }

    /**
     * For a new vote, any non-empty title or options count as a change. When editing, title and
     * options are checked only if the original value is non-null, the ratio with equals, the
     * maximum choice count only when the original is not single-choice, and the expiry time with
     * !=. A null voteParam is never a change.
     */
    public boolean isParamChanged(VoteParam voteParam) {
        if (editingParam == null) {
            if (voteParam != null) {
                if (!TextUtils.isEmpty(voteParam.getVoteTitle())) return true;
                if (!TextUtils.isEmpty(voteParam.getVoteOptions())) return true;
            }
        } else {
            if (voteParam != null) {
                if (editingParam.getVoteTitle() != null && !editingParam.getVoteTitle().equals(voteParam.getVoteTitle())) return true;
                if (editingParam.getVoteOptions() != null && !editingParam.getVoteOptions().equals(voteParam.getVoteOptions())) return true;
                if (!editingParam.getVoteRatio().equals(voteParam.getVoteRatio())) return true;
                if (!editingParam.isSingleChoose() && editingParam.getMaxVoteNum() != null && !editingParam.getMaxVoteNum().equals(voteParam.getMaxVoteNum())) return true;
                if (editingParam.getVoteExpireTime() != voteParam.getVoteExpireTime()) return true;
            }
        }
        return false;
    }

    /**
     * Formats an expiry time with the title pattern for display.
     */
    public String formatExpireTime(long voteExpireTime) {
        Date time = new Date(voteExpireTime);
        return titleDateFormat.format(time);
    }

    /**
     * Turns selectedDate, selectedHour and selectedMinute back into picker positions; each level
     * is read from the day and hour found just before it.
     */
    public void restoreSelectedIndexes() {
        for (int i = 0; i < dateList.size(); i++) {
            if (!TextUtils.isEmpty(selectedDate)) {
                String date = dateList.get(i);
                if (selectedDate.equals(date)) {
                    dateIndex = i;
                }
            }
        }
        if (dateIndex < hourList.size()) {
            List<String> hours = hourList.get(dateIndex);
            for (int i = 0; i < hours.size(); i++) {
                if (!TextUtils.isEmpty(selectedHour)) {
                    String hour = hours.get(i);
                    if (selectedHour.equals(hour)) {
                        // The index differs from the hour on the first day: if day 0 starts at
                        // hour 23, hour "23" is index 0; on later days hour "23" is index 23.
                        hourIndex = i;
                    }
                }
            }
        }
        if (dateIndex < minuteList.size()) {
            List<List<String>> hours = minuteList.get(dateIndex);
            // The size checks stop an index kept from a previous day from reading past a shorter
            // list.
            if (hourIndex < hours.size()) {
                List<String> minutes = hours.get(hourIndex);
                for (int i = 0; i < minutes.size(); i++) {
                    if (!TextUtils.isEmpty(selectedMinute)) {
                        String minute = minutes.get(i);
                        if (selectedMinute.equals(minute)) {
                            minuteIndex = i;
                        }
                    }
                }
            }
        }
    }

    /**
     * The indexes must fit the lists built by buildTimeOptions.
     */
    public void selectDateTime(int options1, int options2, int options3) {
        selectedDate = dateList.get(options1);
        selectedHour = hourList.get(options1).get(options2);
        selectedMinute = minuteList.get(options1).get(options2).get(options3);

        // Picking hour "9" and minute "5" gives "... 9:5"; SimpleDateFormat parses one-digit
        // fields when a delimiter follows, so this reads as 09:05.
        String dateTime = selectedDate + " " + selectedHour + ":" + selectedMinute;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date expireTime = format.parse(dateTime, new ParsePosition(0));
        expireMillis = expireTime.getTime();
        // Publishing here is what lets the expiry observer update the screen.
        expireLiveData.setValue(expireMillis);
    }
}
