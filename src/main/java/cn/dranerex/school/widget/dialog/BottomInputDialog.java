/*
 * Bottom sheet with a text field and a send button that asks for the soft keyboard when it is
 * built. Only the one-argument constructor inflates dialog_input, focuses the field and wires the
 * send button; the other two constructors just call the superclass. On send, the trimmed text goes
 * to the registered SendClickListener and the sheet dismisses.
 */
package cn.dranerex.school.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dranerex.school.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvebex.baselibrary.utils.ToastUtils;

public class BottomInputDialog extends BottomSheetDialog {

    public BottomInputDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_input);

        EditText et_input = findViewById(R.id.et_input);
        showSoftInputFromWindow(et_input);

        findViewById(R.id.tv_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping send does nothing; blank or whitespace-only input
                // shows a toast and keeps the sheet open.
                if (sendClickListener != null) {
                    if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                        ToastUtils.showShort("回复内容不能为空");
                    } else {
                        sendClickListener.send(et_input.getText().toString().trim());
                        dismiss();
                    }
                }
            }
        });
    }

    public BottomInputDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected BottomInputDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void showSoftInputFromWindow(EditText editText) {
        Handler handler = new Handler();
        Window window = getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the input method. The
        // keyboard request is posted 100 ms later on the calling thread's looper, so this must run
        // on a thread that has a looper, such as the main thread.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Receives the trimmed, non-empty text; may stay null.
     */
    private SendClickListener sendClickListener;

    public interface SendClickListener {
        void send(String string);
    }

    public void setSendClickListener(SendClickListener l) {
        this.sendClickListener = l;
    }
}
