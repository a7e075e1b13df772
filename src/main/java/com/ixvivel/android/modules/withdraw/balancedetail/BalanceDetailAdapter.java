/*
 * Flattens a day-grouped account list into RecyclerView rows, where each non-empty day gives one
 * date header followed by one row per account entry. setData replaces all rows and resets the
 * no-new-data flag. appendData adds a page at the end after dropping days whose header is already
 * shown, and it raises that flag when a page adds no rows. Each row's type is fixed when the row
 * is built, and it chooses both the holder made in onCreateViewHolder and the bind done in
 * onBindViewHolder. Account rows pass taps to the listener from setListener, which may be null.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.modules.withdraw.AmountFormatter;
import com.ixvivel.android.protocols.entity.WithdrawAccountList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BalanceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Adapter positions map one to one onto indices in this list.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Set only by appendData, when a non-empty page adds no rows. It is read through hasNoNewData
     * and cleared by setData.
     */
    private boolean noNewData = false;
    private OnDetailClickListener listener;

    public BalanceDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for an index outside the list instead of throwing, so callers fall back to a
     * default type or skip binding.
     */
    private ListItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * A null list keeps the current rows, while a non-null list with no models clears them.
     * Example: day A with two accounts and day B with none give three rows: the A header and two
     * account rows, with B skipped.
     */
    public void setData(WithdrawAccountList list) {
        if (list == null) return;
        items.clear();
        noNewData = false;
        if (list.models != null && list.models.size() > 0) {
            for (WithdrawAccountList.DayListEntity bean : list.models) {
                if (bean.account_list == null || bean.account_list.size() <= 0) continue;
                items.add(ListItem.ofDate(bean.day));
                for (WithdrawAccountList.AccountEntity account : bean.account_list) {
                    items.add(ListItem.ofAccount(account));
                }
            }
        }
        // A full refresh is used because every position may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        // An out-of-range position reports TYPE_DETAIL, which matches the default branch of
        // onCreateViewHolder.
        return item != null ? item.type : ListItem.TYPE_DETAIL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = getItem(position);
        if (item == null) return;

        // Both the row type and the holder class are checked, so a mismatched pair is left unbound
        // instead of failing on a cast.
        if (item.type == ListItem.TYPE_DATE && holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).bind(item);
        } else if (item.type == ListItem.TYPE_DETAIL && holder instanceof DetailViewHolder) {
            ((DetailViewHolder) holder).bind(item);
        } else if (item.type == ListItem.TYPE_WITHDRAW && holder instanceof WithdrawViewHolder) {
            ((WithdrawViewHolder) holder).bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ListItem.TYPE_DATE:
                return new DateViewHolder(inflater.inflate(R.layout.nn_withdraw_balance_detail_date_item, parent, false));
            case ListItem.TYPE_WITHDRAW:
                // Withdraw and detail rows share one layout and differ only in how their holders
                // fill it and whether the state view is shown.
                return new WithdrawViewHolder(inflater.inflate(R.layout.nn_withdraw_balance_detail_detail_item, parent, false));
            case ListItem.TYPE_DETAIL:
            default:
                return new DetailViewHolder(inflater.inflate(R.layout.nn_withdraw_balance_detail_detail_item, parent, false));
        }
    }

    /**
     * A null or empty page returns here without touching noNewData. So the flag is raised only
     * when every day in a page is a duplicate or has no accounts.
     */
    public void appendData(WithdrawAccountList list) {
        if (list == null) return;
        if (list.models == null || list.models.size() <= 0) return;

        int oldSize = this.items.size();
        int count = 0;

        // 如果接口返回旧数据，去重
        for (ListItem item : this.items) {
            if (item.type != ListItem.TYPE_DATE || item.date == null) continue;
            Iterator<WithdrawAccountList.DayListEntity> iterator = list.models.iterator();
            while (iterator.hasNext()) {
                WithdrawAccountList.DayListEntity bean = iterator.next();
                if (bean != null && item.date.equals(bean.day)) {
                    iterator.remove();
                }
            }
        }

        // Example: with 10 rows shown and a page of D1 (already shown) and D2 with three accounts,
        // D1 was removed above. D2 adds one header and three rows, so count becomes 4 and
        // positions 10 to 13 are reported as inserted.
        for (WithdrawAccountList.DayListEntity bean : list.models) {
            if (bean.account_list == null || bean.account_list.size() <= 0) continue;
            items.add(ListItem.ofDate(bean.day));
            count++;
            for (WithdrawAccountList.AccountEntity account : bean.account_list) {
                items.add(ListItem.ofAccount(account));
                count++;
            }
        }

        if (count > 0) {
            // Only the new tail range is announced, so rows already on screen are not rebound.
            notifyItemRangeInserted(oldSize, count);
        } else {
            noNewData = true;
        }
    }

    public boolean hasNoNewData() {
        return noNewData;
    }

    public void setListener(OnDetailClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the account entry behind a tapped detail or withdraw row.
     */
    public interface OnDetailClickListener {
        void onDetailClick(WithdrawAccountList.AccountEntity account);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date_text)
        TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Turns a yyyy-MM-dd day string into MM-dd for display. When parseTimeWithPattern returns
         * 0 or less, the raw string is shown unchanged.
         */
        public void bind(ListItem item) {
            if (item == null) return;
            String day = item.date;
            long time = CommonUtil.parseTimeWithPattern(day, "yyyy-MM-dd");
            day = time > 0 ? new SimpleDateFormat("MM-dd", Locale.US).format(time) : day;
            dateText.setText(day);
        }
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_text)
        TextView categoryText;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.amount_text)
        TextView amountText;
        @BindView(R.id.withdraw_state_text)
        TextView withdrawStateText;

        private WithdrawAccountList.AccountEntity account;

        DetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder and reads the account stored by the latest
            // bind, so a reused holder reports the row it currently shows. A tap before any bind
            // is ignored.
            itemView.setOnClickListener(v -> {
                if (listener != null && account != null) {
                    listener.onDetailClick(account);
                }
            });
        }

        public void bind(ListItem item) {
            if (item == null || item.account == null) return;
            this.account = item.account;

            // Detail rows never show a state badge, so this view from the shared layout is hidden.
            withdrawStateText.setVisibility(View.GONE);

            categoryText.setText(item.account.category);
            // create_time is passed to Date as epoch milliseconds. Only the time of day is shown,
            // because the date header above the row gives the day.
            timeText.setText(CommonUtil.formatDate(new Date(item.account.create_time), "HH:mm:ss"));
            // A type of 0 gets a "-" sign and the dark text color. Any other type gets "+" and the
            // highlight color.
            if (item.account.type == 0) {
                String amount = AmountFormatter.formatAmount(item.account.amount, "-");
                amountText.setTextColor(Color.parseColor("#3a3a3a"));
                amountText.setText(amount);
            } else {
                String amount = AmountFormatter.formatAmount(item.account.amount, "+");
                amountText.setTextColor(Color.parseColor("#f2a525"));
                amountText.setText(amount);
            }
        }
    }

    public class WithdrawViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_text)
        TextView categoryText;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.amount_text)
        TextView amountText;
        @BindView(R.id.withdraw_state_text)
        TextView withdrawStateText;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ListItem item) {
            if (item == null || item.account == null) return;

            // Withdraw rows always pass "-" and one fixed color, whatever account.type holds.
            amountText.setTextColor(Color.parseColor("#252525"));
            amountText.setText(AmountFormatter.formatAmount(item.account.amount, "-"));

            timeText.setText(CommonUtil.formatDate(new Date(item.account.create_time), "HH:mm:ss"));
            categoryText.setText(item.account.category);

            // Made visible here because detail rows hide the same view in the shared layout.
            withdrawStateText.setVisibility(View.VISIBLE);
            // withdraw_status: 10 -> success, 20/21 -> failed, 2/3 -> in payment, others -> in review
            switch (item.account.withdraw_status) {
                case 20:
                case 21:
                    withdrawStateText.setText(itemView.getContext().getString(R.string.withdraw_failed));
                    withdrawStateText.setTextColor(Color.parseColor("#F86262"));
                    withdrawStateText.setBackgroundResource(R.drawable.nn_shape_withdraw_state_failed);
                    break;
                case 10:
                    withdrawStateText.setText(itemView.getContext().getString(R.string.cmm_success));
                    withdrawStateText.setTextColor(Color.parseColor("#56B0FF"));
                    withdrawStateText.setBackgroundResource(R.drawable.nn_shape_withdraw_state_success);
                    break;
                // In-payment statuses reuse the reviewing background and change only the text.
                case 2:
                case 3:
                    withdrawStateText.setText(itemView.getContext().getString(R.string.withdraw_in_payment));
                    withdrawStateText.setTextColor(Color.parseColor("#5ED69D"));
                    withdrawStateText.setBackgroundResource(R.drawable.nn_shape_withdraw_state_reviewing);
                    break;
                default:
                    withdrawStateText.setText(itemView.getContext().getString(R.string.withdraw_in_review));
                    withdrawStateText.setTextColor(Color.parseColor("#5ED69D"));
                    withdrawStateText.setBackgroundResource(R.drawable.nn_shape_withdraw_state_reviewing);
                    break;
            }

            // A new listener is set on every bind and captures that bind's item, so a tap reports
            // the row most recently bound to this holder.
            itemView.setOnClickListener(v -> {
                if (listener != null && item.account != null) {
                    listener.onDetailClick(item.account);
                }
            });
        }
    }

    /**
     * A date header row fills only date, and an account row fills only account. The unused field
     * stays null.
     */
    private static class ListItem {
        /**
         * These constants double as RecyclerView view types in getItemViewType and
         * onCreateViewHolder.
         */
        static final int TYPE_DATE = 2;
        static final int TYPE_DETAIL = 3;
        static final int TYPE_WITHDRAW = 4;

        public int type;
        public String date;
        public WithdrawAccountList.AccountEntity account;

        public static ListItem ofDate(String date) {
            ListItem item = new ListItem();
            item.type = TYPE_DATE;
            item.date = date;
            return item;
        }

        public static ListItem ofAccount(WithdrawAccountList.AccountEntity account) {
            ListItem item = new ListItem();
            // A category equal to "withdrawal", ignoring case, gives a withdraw row with a state
            // badge. Any other category, including null, gives a detail row. account itself must
            // not be null.
            item.type = "withdrawal".equalsIgnoreCase(account.category) ? TYPE_WITHDRAW : TYPE_DETAIL;
            item.account = account;
            return item;
        }
    }
}
