package com.elnero.bpbaselib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose scroll check can be supplied by the host view in place of the built-in
 * one.
 */
public class BPSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface ScrollChecker {
        boolean canScroll();
    }

    private ScrollChecker scrollChecker;

    public BPSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * When a checker is set, its answer replaces super.canChildScrollUp() entirely; passing null to
     * the setter restores the default.
     */
    @Override
    public boolean canChildScrollUp() {
        if (scrollChecker != null) {
            return scrollChecker.canScroll();
        }
        else {
            return super.canChildScrollUp();
        }
    }

    public void setCheckChildrenScroll(ScrollChecker scrollChecker) {
        this.scrollChecker = scrollChecker;
    }
}
