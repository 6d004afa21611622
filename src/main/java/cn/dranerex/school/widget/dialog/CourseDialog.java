/*
 * Bottom sheet for choosing a course filter from a two-level list: majors in rv_course_major and
 * the checked major's courses in rv_course_name, plus "all majors" and "all courses" entries. The
 * caller's major list is edited in place. Tapping a major checks only that one and reloads the
 * course list. Tapping a course, "all majors" or "all courses" updates the selection flags, saves
 * the whole major list under the "major_list" key and reports the result through SendClickListener
 * before dismissing. The two adapters share state only through the MajorSubjectBody objects they
 * hold.
 */
package cn.dranerex.school.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranerex.school.R;
import cn.dranerex.school.adapter.CourseDialogMajorAdapter;
import cn.dranerex.school.adapter.CoursrDialogCourseAdapter;
import cn.dranerex.school.communication.response.CourseSubjectsBody;
import cn.dranerex.school.communication.response.MajorSubjectBody;
import cn.dranerex.school.utils.BottomSheetUtils;
import cn.dranerex.school.utils.DensityUtil;
import cn.dranerex.school.utils.SPUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvebex.baselibrary.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义底部弹出的Dialog
 */
public class CourseDialog extends BottomSheetDialog {
    /**
     * 获取数组数据
     */
    private List<MajorSubjectBody> data;
    /**
     * Index of the checked major found by the last course or "all courses" click; if no major is
     * checked it keeps its previous value, starting at 0.
     */
    private int indexCheckMajor;

    public CourseDialog(@NonNull Context context, int themeResId, List<MajorSubjectBody> majors) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_course, null);
        setContentView(contentView);
        // The sheet height is screen height minus 144 dp; e.g. a 2000 px screen at density 3 gives
        // 2000 - 432 = 1568 px. This value goes both to ll_course_dialog and to BottomSheetUtils.
        int screenHeight = DensityUtil.getScreenHeight(context);
        View viewById = contentView.findViewById(R.id.ll_course_dialog);
        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        // Existing layout params are edited in place; only when the view has none are new ones
        // created with the full screen width.
        if (layoutParams != null) {
            layoutParams.height = DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 144);
        } else {
            viewById.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(context),
                    screenHeight - DensityUtil.dip2px(context, 144)));
        }
        BottomSheetUtils.setDialogPropety(this, contentView, screenHeight - DensityUtil.dip2px(context, 144));

        RecyclerView rv_courseMajor = findViewById(R.id.rv_course_major);
        RecyclerView rv_courseName = findViewById(R.id.rv_course_name);

        TextView tv_all_major = findViewById(R.id.tv_all_major);
        TextView tv_all_courses = findViewById(R.id.tv_all_courses);
        rv_courseName.setNestedScrollingEnabled(false);
        rv_courseMajor.setNestedScrollingEnabled(false);

        CourseDialogMajorAdapter courseDialogNameAdapter = new CourseDialogMajorAdapter();
        CoursrDialogCourseAdapter coursrDialogCourseAdapter = new CoursrDialogCourseAdapter();
        // The names are crossed: the course adapter holds the majors and sits in rv_course_major,
        // while the major adapter holds courses and sits in rv_course_name.
        rv_courseMajor.setAdapter(coursrDialogCourseAdapter);
        rv_courseName.setAdapter(courseDialogNameAdapter);
        coursrDialogCourseAdapter.setNewData(majors);
        if (majors != null && majors.size() > 0) {
            // Each checked major loads its course list in turn, so if several are checked the last
            // one wins. If none is checked, the course-name adapter keeps its initial data.
            for (int i = 0; i < majors.size(); i++) {
                if (majors.get(i).isChecked()) {
                    courseDialogNameAdapter.setNewData(majors.get(i).getCourseList());
                }
            }
            Log.d("CCC", "CourseDialog: " + courseDialogNameAdapter.getData());
            // An empty course list highlights "all majors" in red and hides "all courses". A null
            // list or one with entries takes the else branch, which greys "all majors" and shows
            // "all courses".
            if (courseDialogNameAdapter.getData() != null && (courseDialogNameAdapter.getData().size() == 0)) {
                tv_all_courses.setVisibility(View.GONE);
                tv_all_major.setSelected(true);
                tv_all_major.setTextColor(Color.parseColor("#F76F6F"));
            } else {
                tv_all_major.setSelected(false);
                tv_all_major.setTextColor(Color.parseColor("#666666"));
                tv_all_major.setBackgroundColor(Color.parseColor("#F8F9FA"));
                tv_all_courses.setVisibility(View.VISIBLE);
            }

        }

        courseDialogNameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Any exception in this handler, such as a failed cast or an out-of-range index,
                // is printed and the sheet closes.
                try {
                    ArrayList<CourseSubjectsBody> data = (ArrayList<CourseSubjectsBody>) adapter.getData();
                    // Clears the selected flag on every course of every major, so that after the
                    // next step only the tapped course is selected.
                    for (int i = 0; i < coursrDialogCourseAdapter.getData().size(); i++) {
                        for (int j = 0; j < coursrDialogCourseAdapter.getData().get(i).getCourseList().size(); j++) {
                            coursrDialogCourseAdapter.getData().get(i).getCourseList().get(j).setSelected(false);
                        }
                    }

                    data.get(position).setSelected(true);
                    // The tapped list is written back into the checked major, and that major's
                    // index is kept for the callback.
                    for (int i = 0; i < coursrDialogCourseAdapter.getData().size(); i++) {
                        if (coursrDialogCourseAdapter.getData().get(i).isChecked()) {
                            indexCheckMajor = i;
                            coursrDialogCourseAdapter.getData().get(i).setCourseList(data);
                        }
                    }
                    courseDialogNameAdapter.notifyDataSetChanged();
                    // The stored entry is replaced by the edited major list, including the new
                    // course selection.
                    SPUtil.remove(context, "major_list");
                    SPUtil.saveObject(context, "major_list", coursrDialogCourseAdapter.getData());
                    // Without a listener the selection is still saved, but the sheet stays open.
                    if (sendClickListener != null) {
                        sendClickListener.clickCourse(data.get(position),
                                coursrDialogCourseAdapter.getData().get(indexCheckMajor));
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        });

        coursrDialogCourseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    // Picking a major only changes what is shown: it greys "all majors", shows
                    // "all courses", checks only the tapped major and loads its courses, without
                    // saving or calling the listener.
                    tv_all_major.setSelected(false);
                    tv_all_major.setTextColor(Color.parseColor("#666666"));
                    tv_all_major.setBackgroundColor(Color.parseColor("#F8F9FA"));
                    tv_all_courses.setVisibility(View.VISIBLE);
                    data = (List<MajorSubjectBody>) adapter.getData();
                    for (MajorSubjectBody item : data) {
                        item.setChecked(false);
                    }
                    data.get(position).setChecked(true);
                    coursrDialogCourseAdapter.notifyDataSetChanged();
                    courseDialogNameAdapter.setNewData(data.get(position).getCourseList());
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        });

        tv_all_major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // "All majors" unchecks every major, deselects every course, saves the list
                    // and reports (null, null).
                    for (MajorSubjectBody item : coursrDialogCourseAdapter.getData()) {
                        item.setChecked(false);
                    }

                    for (int i = 0; i < coursrDialogCourseAdapter.getData().size(); i++) {
                        for (int j = 0; j < coursrDialogCourseAdapter.getData().get(i).getCourseList().size(); j++) {
                            coursrDialogCourseAdapter.getData().get(i).getCourseList().get(j).setSelected(false);
                        }
                    }
                    SPUtil.remove(context, "major_list");
                    SPUtil.saveObject(context, "major_list", coursrDialogCourseAdapter.getData());
                    if (sendClickListener != null) {
                        sendClickListener.clickCourse(null, null);
                        dismiss();
                    }
                } catch (Exception e) {
                    dismiss();
                }
            }
        });

        tv_all_courses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // "All courses" keeps the checked major but deselects every course across all
                    // majors, then reports (null, major). With an empty major list, the get throws
                    // and the sheet just closes.
                    for (int i = 0; i < coursrDialogCourseAdapter.getData().size(); i++) {
                        if (coursrDialogCourseAdapter.getData().get(i).isChecked()) {
                            indexCheckMajor = i;
                        }
                    }
                    for (int i = 0; i < coursrDialogCourseAdapter.getData().size(); i++) {
                        for (int j = 0; j < coursrDialogCourseAdapter.getData().get(i).getCourseList().size(); j++) {
                            coursrDialogCourseAdapter.getData().get(i).getCourseList().get(j).setSelected(false);
                        }
                    }
                    SPUtil.remove(context, "major_list");
                    SPUtil.saveObject(context, "major_list", coursrDialogCourseAdapter.getData());
                    if (sendClickListener != null) {
                        sendClickListener.clickCourse(
                                null, coursrDialogCourseAdapter.getData().get(indexCheckMajor));
                        dismiss();
                    }

                } catch (Exception e) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Receives the chosen course and its major; either may be null for the "all" entries.
     */
    private SendClickListener sendClickListener;

    public interface SendClickListener {
        void clickCourse(CourseSubjectsBody courseSubjectsBody, MajorSubjectBody majorSubjectsBody);
    }

    public void setSendClickListener(SendClickListener l) {
        this.sendClickListener = l;
    }
}
