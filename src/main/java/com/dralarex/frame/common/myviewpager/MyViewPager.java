/*
 * ViewPager subclass that requires an AbFragmentPagerAdapter and calls notifyDataSetChanged before
 * each page change. adapter() casts the installed adapter, or returns null when none is set, and
 * getCurrentFragment asks it for the fragment at the current index. The setCurrentItem overload
 * taking a Fragment refreshes in place or moves to another page.
 */
package com.dralarex.frame.common.myviewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dralarex.souchengapp.ui.home.fragment.adapter.AbFragmentPagerAdapter;

public class MyViewPager extends ViewPager {


    public MyViewPager( Context context ) {
        super( context );
    }

    public MyViewPager( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public final AbFragmentPagerAdapter adapter() {
        if ( getAdapter() == null ) {
            return null;
        }
        // An adapter of any other type throws IllegalStateException instead of returning null.
        if ( !( getAdapter() instanceof AbFragmentPagerAdapter ) ) {
            throw new IllegalStateException( "Invalid adapter! The adapter must extend MyPageAdapter!" );
        }
        return (AbFragmentPagerAdapter) getAdapter();
    }

    public final Fragment getCurrentFragment() {
        if ( getAdapter() == null || getCurrentItem() < 0 ) {
            return null;
        }

        return adapter().getItem( getCurrentItem() );
    }

    public final void reselectCurrentItem() {
        if ( getAdapter() != null ) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private void forceRefreshIfNeeded() {
        // Refresh only when the current index lies within 0..count-1; for example, index 3 with 3
        // pages skips the refresh.
        if ( getAdapter() != null && getCurrentItem() >= 0 && getCurrentItem() < getAdapter().getCount() ) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setCurrentItem( int item ) {
        forceRefreshIfNeeded();

        super.setCurrentItem( item );
    }

    @Override
    public void setCurrentItem( int item, boolean smoothScroll ) {
        forceRefreshIfNeeded();

        super.setCurrentItem( item, smoothScroll );
    }

    public void setCurrentItem( int item, Fragment previousFragment ) {
        if ( getAdapter() != null ) {
            // For the same index, only refresh; otherwise use the overridden setCurrentItem, which
            // also refreshes before switching.
            if ( item == getCurrentItem() ) {
                getAdapter().notifyDataSetChanged();
            } else {
                setCurrentItem( item );
            }
        }
    }


}
