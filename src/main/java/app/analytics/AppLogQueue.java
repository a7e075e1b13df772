package app.analytics;

import com.pribevel.network.statistics_analysis.entity.AppLogEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics events waiting to be uploaded, oldest first. While disabled nothing is queued.
 * At most MAX_SIZE events are kept; the oldest are dropped first.
 */
public class AppLogQueue {

    public static final int MAX_SIZE = 500;

    private static final AppLogQueue INSTANCE = new AppLogQueue();

    private final List<AppLogEntity> items = new ArrayList<>();
    private boolean enabled = true;

    public static AppLogQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(AppLogEntity entity) {
        if (!enabled || entity == null) return;
        if (items.size() >= MAX_SIZE) items.remove(0);
        items.add(entity);
    }

    /** Takes every queued event out of the queue. */
    public synchronized List<AppLogEntity> drain() {
        List<AppLogEntity> out = new ArrayList<>(items);
        items.clear();
        return out;
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized void enable() {
        enabled = true;
    }

    /** Stops queueing and drops what is queued. */
    public synchronized void disable() {
        enabled = false;
        items.clear();
    }
}
