// Stand-in for AndroidX's ConstraintLayout (not served here): a small layout that places each
// child by the parent constraints LoginActivity sets, and above another child by its id.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    public static final int PARENT = 0;
    private static final int UNSET = -1;

    public ConstraintLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams p = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int left;
            if (p.d == PARENT && p.g_3 == PARENT) {
                left = p.leftMargin + (getWidth() - p.leftMargin - p.rightMargin - width) / 2;
            } else if (p.g_3 == PARENT) {
                left = getWidth() - p.rightMargin - width;
            } else {
                left = p.leftMargin;
            }
            int top = top(child);
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
        }
    }

    /** The top of a child: at the parent's top, at its bottom, or above the view it is tied to. */
    private int top(View child) {
        LayoutParams p = (LayoutParams) child.getLayoutParams();
        int height = child.getMeasuredHeight();
        if (p.h == PARENT) return p.topMargin;
        if (p.k == PARENT) return getHeight() - p.bottomMargin - height;
        View anchor = p.j == UNSET ? null : findViewById(p.j);
        if (anchor != null) return top(anchor) - p.bottomMargin - height;
        return p.topMargin;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends MarginLayoutParams {
        /** Left to the parent's left. */
        public int d = UNSET;
        /** Right to the parent's right. */
        public int g_3 = UNSET;
        /** Top to the parent's top. */
        public int h = UNSET;
        /** Bottom to the parent's bottom. */
        public int k = UNSET;
        /** Bottom to the top of the view with this id. */
        public int j = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
