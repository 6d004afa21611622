/*
 * Builds and at once shows a full-screen, centered dialog from a caller-supplied layout, with a
 * fixed prompt and up to two action buttons driven by the first two entries of the model's result
 * list. The constructor does all the work (inflate, bind, size, show), so setOnViewClickListener
 * has to be called right after construction, before the user taps a button. Tapping the close area
 * only cancels the dialog. Tapping a button cancels it and forwards to onBtn1 or onBtn2, unless
 * ButtonUtil.isFastDoubleClick reports a repeat within 1500 ms.
 */
package cn.dranerex.school.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.dranerex.school.R;
import cn.dranerex.school.communication.response.BasicInformationResp;
import cn.dranerex.school.communication.response.Result;
import cn.dranerex.school.utils.ButtonUtil;

import java.util.List;

public class InfomationDialog {

    private final BasicInformationResp model;
    private Context context;
    private int layout;
    private OnViewClickListener onViewClickListener;
    private Dialog dialog;
    /**
     * Only passed to setCanceledOnTouchOutside, so outside touches do not close the dialog while
     * the back key still can.
     */
    private Boolean cancelable = false;

    private ConstraintLayout cl_close;
    private TextView btn1, btn2;
    private ImageView btn1Cricle, btn2Cricle;

    /**
     * Entry 0 drives btn1 and entry 1 drives btn2; entries past index 1 are never read.
     */
    private List<Result> list;

    public InfomationDialog(Context parContext, int layout, BasicInformationResp model) {
        this.context = parContext;
        this.layout = layout;
        this.model = model;
        initView();
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        // Setting the content view first gives the inflated view layout params, since it was
        // inflated with a null parent; without this, getLayoutParams below would have none to
        // edit.
        dialog.setContentView(view);
        setData(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The factor of 1 makes the window as tall and as wide as the default display.
        p.height = (int) (m.getDefaultDisplay().getHeight() * 1);
        p.width = (int) (m.getDefaultDisplay().getWidth() * 1);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.centerDialog_Animation);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Shown at the end of construction, after every view has been bound and sized.
        dialog.show();
    }

    private void setData(View view) {
        TextView goto_sign = view.findViewById(R.id.tv_content);
        String content = "您的学籍资料还未完善\n" +
                "为了成功办理入学手续\n" +
                "请尽快完善您的学籍资料哦！";
        goto_sign.setText(content);
        cl_close = view.findViewById(R.id.cl_close);
        cl_close.setOnClickListener(new clickListener());

        btn1 = view.findViewById(R.id.tv_btn1);
        btn1Cricle = view.findViewById(R.id.iv_btn1_fill);
        btn2 = view.findViewById(R.id.tv_btn2);
        btn2Cricle = view.findViewById(R.id.iv_btn2_fill);
        btn1.setOnClickListener(new clickListener());
        btn2.setOnClickListener(new clickListener());

        // With an empty list neither branch runs, so both buttons keep their layout defaults.
        list = model.getResult();
        // Example: one entry with status 0 shows only btn1 labelled with its template name plus
        // the suffix; with status 1 both buttons end up hidden and only the close area remains.
        if (list.size() == 1) {
            btn2.setVisibility(View.GONE);
            btn2Cricle.setVisibility(View.GONE);
            btn1.setText(list.get(0).getTemplateName() + "资料");

            // status 1: already completed, no button needed
            if (list.get(0).getStatus() == 1) {
                btn1Cricle.setVisibility(View.GONE);
                btn1.setVisibility(View.GONE);
            }
        } else if (list.size() > 1) {

            btn1.setText(list.get(0).getTemplateName() + "资料");
            btn2.setText(list.get(1).getTemplateName() + "资料");

            // Each entry is checked on its own: statuses 1 and 0 hide btn1 and leave btn2 as the
            // only button.
            if (list.get(0).getStatus() == 1) {
                btn1Cricle.setVisibility(View.GONE);
                btn1.setVisibility(View.GONE);
            }
            if (list.get(1).getStatus() == 1) {
                btn2Cricle.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
            }
        }

    }

    /**
     * One listener class serves the close area and both buttons, telling them apart by view id.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cl_close:
                    dialog.cancel();
                    break;
                case R.id.tv_btn1:
                    if (!ButtonUtil.isFastDoubleClick(R.id.tv_btn1, 1500)) {
                        // The dialog is cancelled before the callback runs, so it is already
                        // closing when the caller reacts.
                        dialog.cancel();
                        onViewClickListener.onBtn1();
                    }
                    break;
                case R.id.tv_btn2:
                    if (!ButtonUtil.isFastDoubleClick(R.id.tv_btn2, 1500)) {
                        dialog.cancel();
                        onViewClickListener.onBtn2();
                    }
                    break;
            }

        }
    }

    public interface OnViewClickListener {
        void onBtn1();

        void onBtn2();
    }
}
