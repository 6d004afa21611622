// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): the base of its dialogs. It inflates
// getLayoutId() as the content, calls init() once the view exists and lets subclasses adjust the window
// (setWindowParams) when the dialog starts.
package com.baijiayun.liveuibase.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    protected ViewQuery $;

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        $ = new ViewQuery(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        setWindowParams(params);
        window.setAttributes(params);
    }

    /** Sizes the window; the default wraps the content in the middle of the screen. */
    public void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
    }

    /** Makes the window's own background transparent, so only the content shows. */
    public BaseDialogFragment hideBackground() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public BaseDialogFragment contentBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
        return this;
    }
}
