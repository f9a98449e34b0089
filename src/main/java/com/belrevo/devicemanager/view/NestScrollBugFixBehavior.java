/*
 * Extends the app bar's scrolling behavior so that a nested scroll driven by a fling stops once
 * the app bar has reached its edge in the scroll direction. Both nested scroll callbacks run the
 * standard handling first and then check the edge.
 */
package com.belrevo.devicemanager.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class NestScrollBugFixBehavior extends AppBarLayout.Behavior {
    public NestScrollBugFixBehavior() {
    }

    public NestScrollBugFixBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only on TYPE_NON_TOUCH scrolls. An offset of 0 means fully expanded and
     * -totalScrollRange means fully collapsed; for example, with a range of 300, an offset of -300
     * and a dy of 20 stop the scroll. Since && binds tighter than ||, each edge is paired with its
     * own direction.
     */
    private void stopNestedScrollAtEdge(int dyUnconsumed, AppBarLayout abl, View target,int type) {
        if(type == ViewCompat.TYPE_NON_TOUCH) {
            int topAndBottomOffset = getTopAndBottomOffset();

            if (dyUnconsumed < 0 && topAndBottomOffset == 0 || dyUnconsumed > 0 && topAndBottomOffset == -abl.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        // Passes the full dy, checked after the superclass has already moved the offset.
        stopNestedScrollAtEdge(dy,abl,target,type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollAtEdge(dyUnconsumed,abl,target,type);
    }
}
