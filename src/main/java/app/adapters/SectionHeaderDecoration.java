/*
 * Draws section headers over a RecyclerView's rows, reusing one inflated header view for every
 * header. getItemOffsets reserves headerHeight above each row that the callbacks mark as a section
 * start. onDrawOver sets the header's text and draws it just above each visible row that starts a
 * section or whose title differs from the row before it. In sticky mode a header is never drawn
 * above the list's top edge, so headers for rows near the top are held there instead of being
 * pushed off.
 */
package app.adapters;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    private final SectionCallbacks callbacks;
    private final boolean sticky;
    /**
     * Sets only the size of the reserved gap; drawHeader places the header using its measured
     * height.
     */
    private final int headerHeight;
    private View headerView;
    private TextView headerText;

    public interface SectionCallbacks {

        boolean isSectionStart(int position);
        CharSequence getSectionTitle(int position);
    }

    public SectionHeaderDecoration(
            int headerHeight,
            boolean sticky,
            SectionCallbacks callbacks) {

        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.callbacks = callbacks;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        // The position can be RecyclerView.NO_POSITION, which is passed to the callbacks
        // unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (callbacks.isSectionStart(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDrawOver(c, parent, state);

        // Inflated once, on first draw, and measured and laid out on every draw at the parent's
        // size then, so it follows a later width change.
        if (headerView == null) {
            headerView = inflateHeader(parent);
            headerText = headerView.findViewById(ViewIds.textViewMonthHeader);
        }
        layoutHeader(headerView, parent);

        // Starting empty means the first visible row gets a header even mid-section, as long as
        // its title is non-empty. Example: titles A, A, B with no section start give headers over
        // rows 0 and 2.
        CharSequence previousSection = "";

        // Draw a header above each child that opens a new section
        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            CharSequence section = callbacks.getSectionTitle(position);
            headerText.setText(section);

            if (!previousSection.equals(section) || callbacks.isSectionStart(position)) {

                drawHeader(c, child, headerView);
                previousSection = section;
            }
        }
    }

    private void drawHeader(Canvas c, View child, View headerView) {

        c.save();

        if (sticky) {
            // Example: with a header 40 tall and a child top of 25, sticky mode draws at 0,
            // otherwise at -15, partly off-screen.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }

        headerView.draw(c);
        c.restore();
    }

    private void layoutHeader(View headerView, ViewGroup parent) {

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Subtracts the parent's padding and applies the header's layout params, which come from
        // the parent argument in inflateHeader.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);

        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);

        headerView.measure(childWidthSpec, childHeightSpec);
        // Laid out at the origin; drawHeader moves it into place with a canvas translation.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private View inflateHeader(RecyclerView parent) {

        return LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.recycler_section_header, parent, false);
    }
}
