/*
 * Builds and at once shows a full-screen update prompt whose text is the version title and
 * description, with an update button and a close area. When the version is forced, the close area
 * is hidden. Back-key and outside-touch cancelling are also off, so the update button is then the
 * only way out. Tapping update cancels the dialog and calls onUpdate, unless
 * ButtonUtil.isFastDoubleClick reports a repeat within 2000 ms. The listener must be set right
 * after construction, because the dialog is already showing.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.dranerex.school.R;
import cn.dranerex.school.communication.response.VersionInfo;
import cn.dranerex.school.utils.ButtonUtil;

public class VersionUpdateDialog {

    private final VersionInfo versionInfo;
    private Context context;
    private int layout;
    private OnViewClickListener onViewClickListener;
    private Dialog dialog;
    /**
     * Passed to both setCanceledOnTouchOutside and setCancelable, so neither outside touches nor
     * the back key close the dialog.
     */
    private Boolean cancelable = false;

    private ConstraintLayout cl_close;
    private TextView tv_update,tv_content;

    public VersionUpdateDialog(Context context, int layout, VersionInfo versionInfo) {
        this.context = context;
        this.layout = layout;
        this.versionInfo = versionInfo;
        initView();
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * desc:  修改提示信息
     * exp: setContent("这里放一些新功能的描述，比如：1、添加了TabLayout 2、ViewPger 3、等等……")
     */
    public void setContent(String msg) {
            // tv_content is bound in setData during construction, so callers may use this
            // afterwards to replace the title and description text.
            tv_content.setText(msg);
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        dialog.setContentView(view);
        setData(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (m.getDefaultDisplay().getHeight() * 1);
        p.width = (int) (m.getDefaultDisplay().getWidth() * 1);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.centerDialog_Animation);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private void setData(View view) {
        cl_close = view.findViewById(R.id.cl_close);
        tv_update = view.findViewById(R.id.tv_update);
        tv_update.setOnClickListener(new clickListener());
        cl_close.setOnClickListener(new clickListener());
        // Must be found before the setContent call below, which writes into it.
        tv_content = view.findViewById(R.id.tv_content);
        // Example: title "v2" and description "fixes" give two lines, "v2" then "fixes".
        setContent(versionInfo.getTitle() + "\n" + versionInfo.getDescription());

        // forced update: the dialog cannot be closed
        if (versionInfo.getForce() ==  1) {
            cl_close.setVisibility(View.GONE);
        }
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cl_close:
                    dialog.cancel();
                    break;

                case R.id.tv_update:
                    // The 2000 ms window is keyed by the button's view id, so repeated taps only
                    // trigger one update.
                    if (!ButtonUtil.isFastDoubleClick(R.id.tv_update, 2000)) {
                        dialog.cancel();
                        onViewClickListener.onUpdate();
                    }
                    break;
            }

        }
    }

    public interface OnViewClickListener {
        void onUpdate();
    }
}
