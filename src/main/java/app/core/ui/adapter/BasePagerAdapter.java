/*
 * Narrows the fragment pager's getItem so it returns T, which makes subclasses hand out pages of
 * one fragment type while FragmentStatePagerAdapter does the paging and state saving.
 */
package app.core.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * A pager of fragments of type T.
 */
public abstract class BasePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract T getItem(int position);
}
