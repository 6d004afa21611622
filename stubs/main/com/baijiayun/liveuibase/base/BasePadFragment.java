// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): the base of its panel fragments. It
// inflates getLayoutId() and calls init() with the view.
package com.baijiayun.liveuibase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BasePadFragment extends Fragment {
    public abstract int getLayoutId();

    public abstract void init(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }
}
