/*
 * Lays out child views left to right in wrapped lines and shows at most four lines. onMeasure
 * splits the visible children into lines and records each line's views, height and leftover width
 * in three parallel lists. onLayout reads those lists to place the children, optionally spreading
 * the leftover width evenly and centering the children vertically in their line. setChildren
 * replaces the children and forwards clicks on TextView children to the tag listener. The line and
 * view counters behind the getters are filled only in onLayout, so they hold current values only
 * after a layout pass.
 */
package cn.dranerex.school.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZFlowLayout extends ViewGroup {

    public ZFlowLayout(Context context) {
        super(context);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Leftover width of each line, indexed like lineHeights and lineViews; onMeasure rebuilds all
     * three together and onLayout reads them by the same index.
     */
    private List<Integer> lineSpaces = new ArrayList();

    private List<Integer> lineHeights = new ArrayList();

    private List<List<View>> lineViews = new ArrayList();

    private List<View> children = new ArrayList<>();

    private boolean isAverageInRow = false;

    private boolean isAverageInColumn = true;

    private int mLineCount = 0;

    private int mMaxLine = 0;

    /**
     * Number of children placed in the first two lines and in the first four lines, recounted on
     * each onLayout.
     */
    private int mTwoLineViewCount = 0;
    private int mFourLineViewCount = 0;


    public int getLineCount() {
        return mLineCount;
    }

    public int getTwoLineViewCount() {
        return mTwoLineViewCount;
    }

    public int getFourLineViewCount() {
        return mFourLineViewCount;
    }

    /**
     * 是否竖直居中
     */
    public void setAverageInColumn(boolean averageInColumn) {
        if (isAverageInColumn != averageInColumn) {
            isAverageInColumn = averageInColumn;
            requestLayout();
        }
    }

    /**
     * 每行是否均分
     */
    public void setAverageInRow(boolean averageInRow) {
        if (isAverageInRow != averageInRow) {
            isAverageInRow = averageInRow;
            requestLayout();
        }
    }

    /**
     * 设置子view
     */
    public void setChildren(List<View> children) {
        if (children == null) {
            return;
        }
        this.children = children;
        // The line and view counters are cleared here; onLayout recomputes the view counters on
        // each pass.
        mLineCount = 0;
        mTwoLineViewCount = 0;
        mFourLineViewCount = 0;
        // The previous children are detached first; a view in the new list that still has another
        // parent makes addView throw IllegalStateException.
        removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            addView(child);
            if (children.get(i) instanceof TextView) {
                final int position = i;
                // The lambda captures a final copy of the loop index and reads the view back from
                // the list that was passed in, so a click reports that list's view and its index.
                children.get(i).setOnClickListener((view) -> {
                    if (mOnTagClickListener != null)
                        mOnTagClickListener.tagClick(children.get(position), position);
                });
            }
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The measure and layout passes cast every child's params to MarginLayoutParams, and this
        // override supplies that type for children inflated from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1.把数据归零
        lineSpaces.clear();
        lineHeights.clear();
        lineViews.clear();

        // 2.获取父窗体给的宽高
        // 容器的宽度
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);

        // 容器的高度
        int heightModle = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);

        // 3.容器高度
        int containerHeight = 0;

        // 4.获取该容器的孩子数目
        int childCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;
        int lineSpace = 0;

        List<View> childs = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == View.GONE) {
                // A GONE last child skips the end-of-loop flush below through continue, so the
                // line still being built has to be closed here instead.
                if (i == (childCount - 1) && childs.size() != 0) {
                    containerHeight += lineHeight;
                    lineViews.add(childs);
                    lineHeights.add(lineHeight);
                    lineSpaces.add(lineSpace);
                }
                continue;
            }

            // 测量子view
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            int measureWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int measureHeight = childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // 5.计算宽度
            int totalWidth = lineWidth + measureWidth;

            // 6.换行问题
            if (totalWidth <= widthsize) {// 不用换行
                lineSpace = widthsize - totalWidth; // 计算空隙
                lineWidth = totalWidth;
                lineHeight = Math.max(lineHeight, measureHeight);
                childs.add(childView);
            } else {// 换行
                // 记录下一行的对应的宽度
                lineWidth = measureWidth;

                // 统计并记录总的高度
                containerHeight += lineHeight;

                // childs is empty only when the first visible child is already wider than the
                // container; then no empty line is stored and that child opens the first line.
                if (childs.size() != 0) {// 保存已满的一行
                    lineViews.add(childs);
                    lineHeights.add(lineHeight);
                    lineSpaces.add(lineSpace);
                }

                // 新开的一行高度从当前子view开始计算
                lineHeight = measureHeight;

                // The new line's leftover width counts only the child that starts it.
                lineSpace = widthsize - measureWidth; // 计算空隙
                childs = new ArrayList<>();
                childs.add(childView);
            }

            // 容器高度单独处理
            if (i == (childCount - 1)) {// 如果是最后一个
                // 加上最后一行
                containerHeight += lineHeight;
                lineViews.add(childs);
                lineHeights.add(lineHeight);
                lineSpaces.add(lineSpace);
            }

        }

        // 7.设置容器的宽高
        if (heightModle == MeasureSpec.EXACTLY) {// 父窗体给了精确的高度，直接使用
            containerHeight = heightsize;
            setMeasuredDimension(widthsize, containerHeight);
        } else {
            int h = containerHeight;
            Log.d("CCC", "onMeasure: " + lineHeight + "////" + lineViews.size() + "=====" + h);
            // 最多显示4行
            if (lineViews.size() >= 4) {
                h = 0;
                for (int k = 0; k < 4; k++) {
                    h += lineHeights.get(k);
                }
                setMeasuredDimension(widthsize, h);
            } else {
                setMeasuredDimension(widthsize, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int topTemp = 0;

        // 摆放子布局
        int lineCount = lineViews.size();

        // Lines past the fourth get no layout calls and are left out of every counter.
        if (lineCount > 4) {
            lineCount = 4;
        }

        mLineCount = lineCount;
        mTwoLineViewCount = 0;
        mFourLineViewCount = 0;
        for (int i = 0; i < lineCount; i++) {
            int leftTemp = 0;

            // 获取空隙
            int space = lineSpaces.get(i);

            // 获取行高
            int lineHeight = lineHeights.get(i);

            // 获取某一行的所有的子view
            List<View> childViews = lineViews.get(i);

            int size = childViews.size();

            if (i == 0 || i == 1) {
                mTwoLineViewCount = mTwoLineViewCount + size;
            }

            if (i == 0 || i == 1 || i == 2 || i == 3) {
                mFourLineViewCount = mFourLineViewCount + size;
            }

            // 判断是否要均分
            float averageMargin = 0.0f;
            if (isAverageInRow && size > 1) {
                // Example: 3 children and 40 px of leftover width give averageMargin 10, added
                // before each child, so 10 px remain after the last child.
                averageMargin = (space * 1.0f) / (size + 1);
            }

            // 取出该行所有的view
            for (int j = 0; j < size; j++) {
                float top = 0.0f;
                // 获取子view
                View childView = childViews.get(j);
                MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();

                // 判断是否要竖直居中
                if (isAverageInColumn && size > 1) {
                    // Centering happens only when the line holds more than one child, so a lone
                    // child stays at the top of its line. The integer halving drops an odd pixel.
                    top = (lineHeight - childView.getMeasuredHeight() - layoutParams.topMargin - layoutParams.bottomMargin) / 2;
                }

                // 摆放
                int cL = (int) (leftTemp + layoutParams.leftMargin + averageMargin);
                // topTemp starts at 0 and grows by whole line heights, so positions ignore this
                // view's padding.
                int cT = (int) (topTemp + layoutParams.topMargin + top);
                int cR = cL + childView.getMeasuredWidth();
                int cB = cT + childView.getMeasuredHeight();
                childView.layout(cL, cT, cR, cB);

                // 左边开始的位置进行相加
                leftTemp += childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + averageMargin;
            }

            // 顶部不断的相加
            topTemp += lineHeight;
        }
    }

    /**
     * The listener is called only for TextView children wired in setChildren, and only if it is
     * non-null at the time of the click.
     */
    private onTagClickListener mOnTagClickListener;

    public void setOnTagClickListener(onTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public interface onTagClickListener {
        void tagClick(View view, int position);
    }
}
