package com.galvebex.baselibrary.schedule.rxresult2;

import android.content.Intent;

/** What came back from an activity started through {@link RxActivityResult}: the starting UI, result code and data. */
public class Result<T> {
    private final T targetUI;
    private final int resultCode;
    private final Intent data;

    public Result(T targetUI, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    /** The activity or fragment that started the intent. */
    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
