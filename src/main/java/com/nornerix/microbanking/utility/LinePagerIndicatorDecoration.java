/*
 * Item decoration that reserves a band below each item and draws a centered row over the list,
 * with one line per adapter item. Its sizes are density-scaled from the system display metrics,
 * not from the list's own context.
 */
package com.nornerix.microbanking.utility;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Draws one short line per item under a horizontal list, the current page's line highlighted. */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (DP * 16);
    private final float lineWidth = DP * 16;
    private final float padding = DP * 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecoration() {
        paint.setStrokeWidth(DP * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Centers the row. At density 2 each line is 32 px with 8 px gaps, so 3 items on a 720 px
        // list start at (720 - 96 - 16) / 2 = 304.
        float x = (parent.getWidth() - count * lineWidth - (count - 1) * padding) / 2f;
        float y = parent.getHeight() - indicatorHeight / 2f;
        // The parent must use a LinearLayoutManager; the first visible position is the line that
        // gets highlighted.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = 0; i < count; i++, x += lineWidth + padding) {
            // Both colors share the same RGB; the inactive lines use a lower alpha byte.
            paint.setColor(i == active ? 0xFF424242 : 0x44424242);
            canvas.drawLine(x, y, x + lineWidth, y, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The lines sit in the middle of this bottom band, because y is the height minus half of
        // indicatorHeight.
        outRect.bottom = indicatorHeight;
    }
}
