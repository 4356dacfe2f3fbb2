/*
 * Keeps a button's selected state and its background colour in step with a favourite flag, so the
 * two never disagree.
 */
package com.valmedor.funnyjokes.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.valmedor.funnyjokes.R;

/**
 * The favourite toggle (its word comes from the layout); a favourite shows in the favorite_on
 * colour, else favorite_off.
 */
public class FavoriteButton extends AppCompatButton {

    public FavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts in the not-favourite look, replacing any background the layout gave.
        setFavorite(false);
    }

    public void setFavorite(boolean favorite) {
        setSelected(favorite);
        // The colour is reset on every call, whatever the previous state was.
        setBackgroundColor(ContextCompat.getColor(getContext(), favorite ? R.color.favorite_on : R.color.favorite_off));
    }
}
