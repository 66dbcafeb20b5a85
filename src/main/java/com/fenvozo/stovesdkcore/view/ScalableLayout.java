/*
 * Lays out children on a fixed design grid and scales the whole grid to the room the parent
 * offers. Each child is added with a GridParams holding its place and size in grid units.
 * onMeasure picks the layout's size so it keeps the grid's aspect ratio where the parent allows,
 * rescales registered text sizes, and measures every child to an exact pixel size. onLayout then
 * places each child at its scaled top-left corner. Text sizes registered through setScale_TextSize
 * are scaled by the smaller of the two axis scales.
 */
package com.fenvozo.stovesdkcore.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A layout drawn on a base grid (baseWidth by baseHeight): children are placed and sized in grid
 * units and scaled with the layout, which keeps the grid's aspect ratio inside the room it gets.
 * Text sizes set with setScale_TextSize are grid units too.
 */
public class ScalableLayout extends ViewGroup {
    private final float baseWidth;
    private final float baseHeight;
    private final Map<TextView, Float> textSizes = new HashMap<>();

    public ScalableLayout(Context context, float baseWidth, float baseHeight) {
        super(context);
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    /**
     * Adds a child at (left, top) with the given size, all in grid units.
     */
    public void addView(View child, float left, float top, float width, float height) {
        addView(child, new GridParams(left, top, width, height));
    }

    public void setScale_TextSize(TextView view, float size) {
        // requestLayout makes the next measure pass apply the new size scaled to the current grid.
        textSizes.put(view, size);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified width is treated as the grid width, so the scale is 1 unless the height
        // limits it.
        float width = widthMode == MeasureSpec.UNSPECIFIED ? baseWidth : MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified height becomes Float.MAX_VALUE, so the aspect-fit height computed below
        // always wins.
        float height = heightMode == MeasureSpec.UNSPECIFIED ? Float.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);

        // Fitting example with a 720 by 1280 grid and at most 1080 by 1500 px: the fitting height
        // is 1080*1280/720 = 1920 > 1500, so the width shrinks to 1500*720/1280 = 843.75 and both
        // scales are 1.171875.
        if (heightMode != MeasureSpec.EXACTLY) {
            float fitHeight = width * baseHeight / baseWidth;
            if (fitHeight > height) {
                width = height * baseWidth / baseHeight;
            } else {
                height = fitHeight;
            }
        } else if (widthMode != MeasureSpec.EXACTLY) {
            // With an exact height and a free width, the width is cut to the grid's ratio but
            // never grows past what the parent offers. When both sides are exact, they are kept,
            // and the two scales can differ.
            width = Math.min(width, height * baseWidth / baseHeight);
        }

        float scaleX = width / baseWidth;
        float scaleY = height / baseHeight;
        // Text uses the smaller scale, so when both sides are exact and the grid is stretched,
        // text never grows past the tighter axis.
        float textScale = Math.min(scaleX, scaleY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            GridParams params = (GridParams) child.getLayoutParams();
            Float size = child instanceof TextView ? textSizes.get(child) : null;
            // The size is set only when it changed, because setTextSize asks for a new layout and
            // would otherwise trigger a layout on every measure pass.
            if (size != null && ((TextView) child).getTextSize() != size * textScale) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, size * textScale);
            }
            // Children get exact pixel sizes rounded from their grid sizes, so they cannot choose
            // their own size.
            child.measure(MeasureSpec.makeMeasureSpec(Math.round(params.gridWidth * scaleX), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(params.gridHeight * scaleY), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(Math.round(width), Math.round(height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The scales come from the measured size, the same values onMeasure used, so positions
        // agree with the child sizes.
        float scaleX = getMeasuredWidth() / baseWidth;
        float scaleY = getMeasuredHeight() / baseHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            GridParams params = (GridParams) child.getLayoutParams();
            int left = Math.round(params.left * scaleX);
            int top = Math.round(params.top * scaleY);
            // Right and bottom come from the measured child size, not from the rounded grid
            // corner, so each child keeps exactly the size it was measured at.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type fails this check, and addView then replaces it through
        // generateLayoutParams.
        return p instanceof GridParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without grid params covers the whole grid from 0,0.
        return new GridParams(0, 0, baseWidth, baseHeight);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The given params are discarded, so a child added with ordinary LayoutParams also fills
        // the whole grid.
        return generateDefaultLayoutParams();
    }

    /**
     * A child's place in grid units.
     */
    private static class GridParams extends ViewGroup.LayoutParams {
        final float left;
        final float top;
        final float gridWidth;
        final float gridHeight;

        GridParams(float left, float top, float width, float height) {
            // WRAP_CONTENT only satisfies the parent constructor; measuring and placing use the
            // four grid fields alone.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.left = left;
            this.top = top;
            this.gridWidth = width;
            this.gridHeight = height;
        }
    }
}
