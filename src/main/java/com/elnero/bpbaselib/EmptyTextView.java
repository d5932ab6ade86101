/*
 * A text view for an empty-list message that, before each measure, sets its minimum height to the
 * current height of a linked RecyclerView, so the message fills the same space.
 */
package com.elnero.bpbaselib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyTextView extends AppCompatTextView {
    private RecyclerView recyclerView = null;
    public EmptyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(getClass().getSimpleName(), "onMeasure");
        if (recyclerView != null) {
            // getHeight is 0 until the recycler has been laid out, so no minimum height applies
            // before then.
            setMinimumHeight(recyclerView.getHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
