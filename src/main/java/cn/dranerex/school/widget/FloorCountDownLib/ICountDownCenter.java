/*
 * Declares the contract for a countdown hub: observers register with an associated holder, a
 * RecyclerView is bound, and the countdown is started and stopped.
 */
package cn.dranerex.school.widget.FloorCountDownLib;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Observer;

public interface ICountDownCenter {
    public void addObserver(Observer o, Object holder);

    public void deleteObservers();

    public boolean containHolder(Observer o);

    public void notifyAdapter();

    public void bindRecyclerView(RecyclerView rc);

    public void startCountdown();

    public void stopCountdown();
}
