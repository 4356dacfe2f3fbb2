/*
 * Keeps a button's selected state and its background colour in step with a voted flag, so the two
 * always match.
 */
package com.valmedor.funnyjokes.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.valmedor.funnyjokes.R;

/**
 * A vote button (its word comes from the layout); a cast vote shows in the vote_on colour, else
 * vote_off.
 */
public class VoteButton extends AppCompatButton {

    public VoteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts in the not-voted look, replacing any background the layout gave.
        setVoted(false);
    }

    public void setVoted(boolean voted) {
        setSelected(voted);
        setBackgroundColor(ContextCompat.getColor(getContext(), voted ? R.color.vote_on : R.color.vote_off));
    }
}
