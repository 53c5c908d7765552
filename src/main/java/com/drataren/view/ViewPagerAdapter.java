/*
 * Feeds a ViewPager with pages taken from a list of already-built views. instantiateItem adds the
 * view at a position to the container and returns that same view as the page key, isViewFromObject
 * matches keys by equality, and destroyItem removes the view again, so each page's key is its own
 * view. The page count is the list's size, read on each call.
 */
package com.drataren.view;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    /**
     * Must be non-null whenever the pager calls the adapter: getCount, instantiateItem and
     * destroyItem throw a NullPointerException if it is null, and positions passed in must lie
     * within its bounds.
     */
    public List<? extends View> view;
    public Context context;

    public ViewPagerAdapter(List<? extends View> view, Context context) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.view = view;
        this.context = context;
    }

    public final List<View> getView() {
        return (List<View>) this.view;
    }

    public final void setView(List<? extends View> view) {
        this.view = view;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(object, "objects");

        return Intrinsics.areEqual(view, object);
    }

    @Override
    public int getCount() {
        List<? extends View> views = this.view;
        if (views == null) {
            // a missing list is an error
            Intrinsics.throwNpe();
            throw null;
        }
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");

        // The cast throws a ClassCastException unless the container is a ViewPager.
        ViewPager viewPage = (ViewPager) container;
        List<? extends View> views = this.view;
        if (views == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        viewPage.removeView(views.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");

        List<? extends View> views = this.view;
        if (views == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        container.addView(views.get(position));

        views = this.view;
        if (views == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Returning the view itself is what lets isViewFromObject recognise this page, since it
        // compares the view and the key by equality.
        return views.get(position);
    }

}
