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

    private List<Screen> jokes;

    public JokePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public JokePagerAdapter(FragmentManager fm, CategoryModel category) {
        super(fm);
        this.category = category;
    }

    public List<Screen> getJokes() {
        return jokes;
    }

    public Screen getJokeAt(int position) {
        // Out-of-range positions, including -1, yield null. A null list throws.
        return (position >= 0 && position < jokes.size()) ? jokes.get(position) : null;
    }

    public int indexOfJoke(Screen joke) {
        if (jokes != null) {
            int position = 0;
            for (Screen item : jokes) {
                // Matches by type rather than identity, and the first item with the same type
                // wins.
                if (item.getType() == joke.getType()) {
                    return position;
                }
                position++;
            }
        }

        return -1;
    }

    public Screen getJokeById(int id) {
        // An unknown id gives position -1, so this returns null.
        return getJokeAt(positionOfId(id));
    }

    public int positionOfId(int id) {
        if (jokes != null) {
            int position = 0;
            for (Screen item : jokes) {
                // The id is compared against getType(), not against a separate id field.
                if (item.getType() == id) {
                    return position;
                }
                position++;
            }
        }

        return -1;
    }

    public void setJokes(List<Screen> jokes) {
        this.jokes = jokes;
    }

    @Override
    public Fragment getItem(int position) {
        Screen menuItem = jokes.get(position);
        // Type 0 gets the category page. Every other type gets a joke list using the adapter's
        // category, which may be null.
        if (menuItem.getType() == 0) {
            return CategoryFragment.newInstance();
        }
        return JokeFragment.newInstance(menuItem, category);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return jokes == null ? 0 : jokes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
