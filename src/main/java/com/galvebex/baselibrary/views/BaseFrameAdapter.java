package com.galvebex.baselibrary.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The pages of a {@link FrameContainer}: one fragment per position, shown one at a time.
 * {@link #notifyDataSetChanged()} makes the container drop fragments that are no longer the
 * adapter's and show the current page again.
 */
public abstract class BaseFrameAdapter {

    private final FragmentManager fragmentManager;
    private Runnable observer;

    public BaseFrameAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** Called after the page at the position has been shown. */
    public abstract void selectFrame(int position);

    public void notifyDataSetChanged() {
        if (observer != null) observer.run();
    }

    void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
