package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the ijkplayer example's statistics overlay: a table that shows the attached
 * player, the video size, the time to the first frame and whether a pre-connection was used.
 */
public class InfoHudViewHolder {
    public int videoWidth;
    public int videoHeight;
    public long firstFrameMillis;
    public boolean preConnected;

    private final Context context;
    private final TableLayout table;
    private IMediaPlayer mediaPlayer;

    public InfoHudViewHolder(Context context, TableLayout table) {
        this.context = context;
        this.table = table;
    }

    /**
     * Fills the table once per call from the fields' current values, whereas ijkplayer's example
     * holder keeps refreshing its rows on a timer.
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        if (table == null) return;
        table.removeAllViews();
        if (mediaPlayer == null) return;
        addRow("player", mediaPlayer.getClass().getSimpleName());
        addRow("size", videoWidth + "x" + videoHeight);
        addRow("first frame", firstFrameMillis + " ms");
        addRow("pre-connect", String.valueOf(preConnected));
    }

    private void addRow(String name, String value) {
        TableRow row = new TableRow(context);
        TextView nameView = new TextView(context);
        nameView.setText(name);
        TextView valueView = new TextView(context);
        valueView.setText(value);
        row.addView(nameView);
        row.addView(valueView);
        table.addView(row);
    }
}
