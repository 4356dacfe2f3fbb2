/*
 * Pager adapter that turns a list of Screen pages into fragments and passes an optional category
 * to every joke page. Type 0 gets the category list, and every other type gets a JokeFragment.
 * Lookups find pages by type and take the first match. setPages must be called before the pager
 * asks for items; getCount reports 0 while pages is null.
 */
package com.valmedor.funnyjokes.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.core.ui.adapter.BasePagerAdapter;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.ui.list.category.CategoryFragment;
import com.valmedor.funnyjokes.ui.list.joke.JokeFragment;

import java.util.List;

public class JokePagerAdapter extends BasePagerAdapter<Fragment> {

    private CategoryModel category = null;

    private List<Screen> pages;

    public JokePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public JokePagerAdapter(FragmentManager fm, CategoryModel category) {
        super(fm);
        this.category = category;
    }

    public List<Screen> getPages() {
        return pages;
    }

    public Screen getPageAt(int position) {
        // Needs pages to be set for any position from 0 up; an out-of-range position such as -1 or
        // size() gives null.
        return (position >= 0 && position < pages.size()) ? pages.get(position) : null;
    }

    public int indexOfPage(Screen page) {
        if (pages != null) {
            int position = 0;
            for (Screen item : pages) {
                // Pages match by type, not by identity, so a different Screen object with the same
                // type finds the same position.
                if (item.getType() == page.getType()) {
                    return position;
                }
                position++;
            }
        }

        return -1;
    }

    public Screen getPageByType(int type) {
        // An unknown type gives position -1, so this returns null.
        return getPageAt(positionOfType(type));
    }

    public int positionOfType(int type) {
        if (pages != null) {
            int position = 0;
            for (Screen item : pages) {
                if (item.getType() == type) {
                    return position;
                }
                position++;
            }
        }

        return -1;
    }

    public void setPages(List<Screen> pages) {
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        Screen page = pages.get(position);
        if (page.getType() == 0) {
            return CategoryFragment.newInstance();
        }
        return JokeFragment.newInstance(page, category);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No text titles: showPages labels the tabs with icons and content descriptions instead.
        return null;
    }
}
