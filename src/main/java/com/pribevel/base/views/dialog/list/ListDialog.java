/*
 * Builds a full-width panel in code that sits at the bottom of the screen: an optional title row,
 * a ListView of the items, and a cancel row hidden until setCancelText. The adapter reads
 * itemColors each time it binds a row, so setItemColor recolours rows by their text once the list
 * refreshes. A tap goes to whichever item click listener is set at tap time. The dialog stays open
 * unless that listener closes it.
 */
package com.pribevel.base.views.dialog.list;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A bottom sheet of text rows with an optional title and a cancel row under them. Tapping a row
 * tells the item click listener (which closes the dialog when it wants); the cancel row cancels.
 */
public class ListDialog extends Dialog {
    private final String[] items;
    private final TextView titleView;
    private final TextView cancelView;
    private final ListView listView;
    private final Map<String, Integer> itemColors = new HashMap<>();
    private final ArrayAdapter<String> adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public ListDialog(Context context, String[] items, String title) {
        super(context);
        // A null array becomes an empty one, so the adapter and getItems need no null checks.
        this.items = items == null ? new String[0] : items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int rowHeight = dp(context, 50);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = row(context, 0xFF999999);
        titleView.setText(title);
        // A null or empty title hides the row; setTitleVisible can override that later.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        listView = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Colours are keyed by text, so rows with the same text share one colour.
                Integer color = itemColors.get(getItem(position));
                // Set on every bind, default included, because a recycled view keeps the colour of
                // the row it showed before.
                view.setTextColor(color != null ? color : 0xFF333333);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        };
        listView.setAdapter(adapter);
        // Installed once and reads the field on each tap, so the listener can be set before or
        // after show; with none set, a tap does nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView = row(context, 0xFF666666);
        cancelView.setVisibility(View.GONE);
        // cancel runs any cancel listener set on the dialog and then dismisses it.
        cancelView.setOnClickListener(v -> cancel());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        // Leaves an 8 dp gap between the list and the cancel row.
        cancelParams.topMargin = dp(context, 8);
        root.addView(cancelView, cancelParams);
        setContentView(root);
    }

    /**
     * Gives the title and cancel rows the same look; callers set their text and visibility.
     */
    private static TextView row(Context context, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private static int dp(Context context, float value) {
        // 50 dp at density 2.625 is 131.25; adding 0.5 gives 131.75, which truncates to 131.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Done in onStart, once the window exists; each showing applies bottom gravity and
            // full width again.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns the array itself, or the empty one used for null.
     */
    public String[] getItems() {
        return items;
    }

    public ListView getListView() {
        return listView;
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowTitle(boolean show) {
        setTitleVisible(show);
    }

    /** A cancel row under the items, with this text. */
    public void setCancelText(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
    }

    /** Colours the rows whose text is item. */
    public void setItemColor(String item, int color) {
        itemColors.put(item, color);
        // Refreshes so that rows already on screen bind again with the new colour.
        adapter.notifyDataSetChanged();
    }

    public void setItemTextColor(String item, int color) {
        setItemColor(item, color);
    }

    /** False keeps the dialog open on a touch outside it. */
    public void setOutsideCancelable(boolean cancelable) {
        // Affects only outside touches; setCancelableFlag controls the back key.
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
    }
}
