/*
 * Shows a full-screen, centered dialog that cannot be cancelled by the user and holds a progress
 * bar and a percentage label for an APK download. The constructor inflates the given layout, finds
 * the two views and shows the dialog at once. Callers then push updates through setProgress and
 * close the dialog with cancel.
 */
package cn.dranerex.school.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dranerex.school.R;

public class ApkDownloadDialog {
    private OnViewClickListener onViewClickListener;
    private Context context;
    private int layout;
    private Dialog dialog;
    private Boolean cancelable = false;
    private ProgressBar progressBar_apkDown;
    private TextView tv_progress;

    public interface OnViewClickListener {
        void onUpdate();
    }

    public ApkDownloadDialog(Context context, int layout) {
        this.context = context;
        this.layout = layout;
        initView();
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * A progress of -1 signals failure: the label shows an error message and the bar resets to 0.
     * Any other value, e.g. 42, is shown as 42% in the label and set directly on the bar.
     */
    public void setProgress(int progress) {
        if (progress == -1) {
            tv_progress.setText("下载异常！");
            progressBar_apkDown.setProgress(0);
        } else {
            tv_progress.setText("更新进度：" + progress + "%");
            progressBar_apkDown.setProgress(progress);
        }
    }

    public void cancel() {
        dialog.cancel();
    }

    /**
     * Views are looked up right after setContentView and before show, so setProgress can be called
     * as soon as the constructor returns.
     */
    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        dialog.setContentView(view);

        setData(view);

        //调整dialog背景大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Window height and width are set to the full default display size; the multiplier of 1
        // leaves them unchanged.
        lp.height = (int) ((windowManager.getDefaultDisplay().getHeight()) * 1);
        lp.width = (int) ((windowManager.getDefaultDisplay().getWidth()) * 1);
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.centerDialog_Animation);//设置窗口弹出动画

        //点击外部不可取消
        dialog.setCanceledOnTouchOutside(cancelable);
        // With cancelable false, neither back nor an outside tap dismisses the dialog, so its
        // owner must call cancel.
        dialog.setCancelable(cancelable);

        dialog.show();
    }

    private void setData(View view) {
        tv_progress = view.findViewById(R.id.tv_progress);
        progressBar_apkDown = view.findViewById(R.id.progressBar_apkDown);
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_update) {
                dialog.cancel();
                onViewClickListener.onUpdate();
            }
        }
    }
}
