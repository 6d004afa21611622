/*
 * Wraps a third-party address selector in a dialog pinned to the bottom of the screen. Every
 * constructor runs init, which attaches an address provider, uses the selector's view as content
 * and sizes the window. The static show helpers build the dialog with the bottom_dialog style,
 * pass an optional selection listener to the selector and display it.
 */
package cn.dranerex.school.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.OnAddressSelectedListener;

import cn.dranerex.school.R;

import mlxy.utils.Dev;

public class BottomAddressDialog extends Dialog {
    private AddressSelector addressSelector;

    public BottomAddressDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public BottomAddressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public BottomAddressDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * The window spans the full width, is a fixed 256 dp tall (converted to pixels for the current
     * screen density) and sits at the bottom of the screen.
     */
    private void init(Context context) {
        addressSelector = new AddressSelector(context);
        MyAddressProvide addressProvider = new MyAddressProvide(context);
        addressSelector.setAddressProvider(addressProvider);
        setContentView(addressSelector.getView());

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = Dev.dp2px(context, 256);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Forwards to the selector, so the listener can be set or replaced after the dialog is
     * created.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        addressSelector.setOnAddressSelectedListener(onAddressSelectedListener);
    }

    public static BottomAddressDialog show(Context context) {
        // Shows the dialog with null passed to the selector as its selection listener.
        return show(context, null);
    }

    public static BottomAddressDialog show(Context context, OnAddressSelectedListener onAddressSelectedListener) {
        BottomAddressDialog dialog = new BottomAddressDialog(context, R.style.bottom_dialog);

        AddressSelector addressSelector = dialog.addressSelector;
        addressSelector.setOnAddressSelectedListener(onAddressSelectedListener);

        dialog.show();

        return dialog;
    }
}
