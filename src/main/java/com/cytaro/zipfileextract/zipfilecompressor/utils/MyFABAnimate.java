/*
 * CoordinatorLayout behavior that hides a FloatingActionButton while a list is scrolled down and
 * shows it again once the list is back at the top. It reacts only to vertical nested scrolls, and
 * the scrolling view must be a RecyclerView with a LinearLayoutManager.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyFABAnimate extends FloatingActionButton.Behavior {


    /**
     * This two-argument constructor lets the behavior be named in a layout attribute and created
     * by CoordinatorLayout.
     */
    public MyFABAnimate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View dependency) {
        return dependsOnRecyclerView(coordinatorLayout, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        // Accepts the scroll only when the axes equal exactly vertical; a horizontal or
        // combined-axes scroll returns false, so onNestedScroll is not called for it.
        if (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            return true;
        }
        return false;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // Throws ClassCastException if the scroll target is not a RecyclerView using a
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ((RecyclerView)target).getLayoutManager();
        // Example: scrolling down with dyConsumed = 12 while item 3 is the first fully visible
        // item hides the button. Scrolling up with dyConsumed = -12 shows it again only once item
        // 0 is fully visible.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE && linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // INVISIBLE replaces the GONE that hide leaves, because CoordinatorLayout
                    // skips GONE children for nested scrolls, and a GONE button could never be
                    // shown again.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            child.show();
        }

    }

    public boolean dependsOnRecyclerView(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View dependency) {
        if (dependency instanceof RecyclerView) {
            return true;
        }
        return false;
    }


}
