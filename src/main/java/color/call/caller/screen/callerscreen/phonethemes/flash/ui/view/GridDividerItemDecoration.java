/*
 * Adds fixed spacing around grid cells. Every cell gets spacing across the scroll direction, only
 * the first row gets leading spacing, and every row, including the last, gets trailing spacing.
 * Rows come from the adapter position and the span count, and hasHeader shifts positions by one
 * for a header in front.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int orientation;
    // When set, adapter positions are shifted by one row so a header in front is accounted for
    public boolean hasHeader;
    private boolean includeLastEdge;
    private int leftSpacing;
    private int topSpacing;
    private int rightSpacing;
    private int bottomSpacing;

    public GridDividerItemDecoration(int spanCount, int orientation, int leftSpacing, int topSpacing, int rightSpacing, int bottomSpacing) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        // Always true, so the last row gets the same trailing spacing as every other row.
        includeLastEdge = true;
        this.leftSpacing = leftSpacing;
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        // Ceiling division: 5 items in 2 spans give 3 rows. The count includes any header.
        int rowCount = itemCount % spanCount == 0 ? itemCount / spanCount : itemCount / spanCount + 1;
        int position = parent.getChildAdapterPosition(view);
        // With hasHeader, the header at position 0 is row 1 and items shift down. With 2 spans,
        // positions 1–2 fall in row 2 and 3–4 in row 3. Without it, positions 0–1 are row 1.
        int row = hasHeader ? (position + spanCount - 1) / spanCount + 1 : position / spanCount + 1;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose layout height is 0 or 1 get no offsets; outRect stays empty.
        if (lp.height == 0 || lp.height == 1) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
            // Only the first row gets top spacing, so rows are separated by bottom spacing alone.
            // In the fragment's setup, that is 7 dp above the first row and 13 dp between rows.
            if (row == 1) {
                outRect.top = topSpacing;
            }
            if (row < rowCount)
                outRect.bottom = bottomSpacing;
            else if (includeLastEdge) {
                outRect.bottom = bottomSpacing;
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.top = topSpacing;
            outRect.bottom = bottomSpacing;
            if (row == 1) {
                outRect.left = leftSpacing;
            }
            if (row < rowCount)
                outRect.right = rightSpacing;
            else if (includeLastEdge) {
                outRect.right = rightSpacing;
            }
        }
    }
}
