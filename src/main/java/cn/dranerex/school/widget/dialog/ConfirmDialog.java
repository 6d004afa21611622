/*
 * Builds and immediately shows a full-screen, centered confirm dialog that cannot be cancelled by
 * back or outside taps, with a title, a message and two buttons whose texts come from the
 * constructor. The close button only cancels the dialog. The OK button cancels it and then calls
 * the registered OnViewClickListener, dropping taps that ButtonUtil reports as fast repeats.
 */
package cn.dranerex.school.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dranerex.school.R;
import cn.dranerex.school.utils.ButtonUtil;

public class ConfirmDialog {
    private OnViewClickListener onViewClickListener;
    private Context context;
    private int layout;
    private Dialog dialog;
    private Boolean cancelable = false;
    private TextView tv_ok, tv_close, tv_title, tv_content;

    public interface OnViewClickListener {
        void onUpdate();
    }

    /**
     * All setup happens here, so the dialog is visible once the constructor returns;
     * setOnViewClickListener should be called before the user can tap OK.
     */
    public ConfirmDialog(Context context, int layout, String title, String content, String ok, String close) {
        this.context = context;
        this.layout = layout;
        initView(title, content, ok, close);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    private void initView(String title, String content, String ok, String close) {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        dialog.setContentView(view);

        setData(view, title, content, ok, close);

        //调整dialog背景大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Window width and height are set to the full default display size.
        lp.height = (int) ((windowManager.getDefaultDisplay().getHeight()) * 1);
        lp.width = (int) ((windowManager.getDefaultDisplay().getWidth()) * 1);
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.centerDialog_Animation);//设置窗口弹出动画

        //点击外部不可取消
        dialog.setCanceledOnTouchOutside(cancelable);
        // Back and outside taps are ignored, leaving the close and OK buttons as the only ways
        // out.
        dialog.setCancelable(cancelable);

        dialog.show();
    }

    private void setData(View view, String title, String content, String ok, String close) {
        tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        // A null or empty title leaves the layout's title view untouched; otherwise the text is
        // set on the view with id tv_title.
        if (title != null && !title.equals("")) {
            tv_title = view.findViewById(com.baijiayun.live.ui.R.id.tv_title);
            tv_title.setText(title);
        }
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText(ok);

        tv_close = view.findViewById(R.id.tv_close);
        tv_close.setText(close);

        // Both buttons share one listener class that branches on the view id.
        tv_ok.setOnClickListener(new clickListener());
        tv_close.setOnClickListener(new clickListener());
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_close) {
                dialog.cancel();
            } else if (v.getId() == R.id.tv_ok) {
                // When ButtonUtil reports a fast double click for tv_ok within a 2000 ms window,
                // the tap is dropped before cancel and onUpdate run.
                if (ButtonUtil.isFastDoubleClick(R.id.tv_ok, 2000)) {
                    return;
                }

                dialog.cancel();
                // onUpdate is called after the dialog is cancelled; the listener must be set by
                // then, as it is used without a null check.
                onViewClickListener.onUpdate();
            }
        }
    }
}
