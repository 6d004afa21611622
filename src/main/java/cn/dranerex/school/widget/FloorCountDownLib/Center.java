package cn.dranerex.school.widget.FloorCountDownLib;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * One ticking clock for all countdowns of a list: every interval the registered observers (the
 * list's view holders) get update(this, holder) with the object they registered with, on the main
 * thread. A recycled holder registered again keeps only its newest object.
 */
public class Center extends Observable implements ICountDownCenter {

    private final long interval;
    /** Stop ticking when no observer is left. */
    private final boolean autoStop;
    private final Map<Observer, Object> holders = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (autoStop && holders.isEmpty()) {
                running = false;
                return;
            }
            for (Map.Entry<Observer, Object> entry : new LinkedHashMap<>(holders).entrySet()) {
                entry.getKey().update(Center.this, entry.getValue());
            }
            handler.postDelayed(this, interval);
        }
    };

    public Center(long interval, boolean autoStop) {
        this.interval = interval;
        this.autoStop = autoStop;
    }

    @Override
    public synchronized void addObserver(Observer o, Object holder) {
        holders.put(o, holder);
        super.addObserver(o);
    }

    @Override
    public synchronized void deleteObservers() {
        holders.clear();
        super.deleteObservers();
    }

    @Override
    public synchronized boolean containHolder(Observer o) {
        return holders.containsKey(o);
    }

    @Override
    public void notifyAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void bindRecyclerView(RecyclerView rc) {
        recyclerView = rc;
    }

    /** Starts ticking (the first tick one interval from now); a running clock is left as it is. */
    @Override
    public void startCountdown() {
        if (running) return;
        running = true;
        handler.postDelayed(tick, interval);
    }

    @Override
    public void stopCountdown() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
