/*
 * Pairs a JokeModel with a separate text string, both kept in public mutable fields.
 */
package com.valmedor.funnyjokes.item;

import com.valmedor.funnyjokes.data.model.JokeModel;

public class JokeTextItem {
    public JokeModel joke;
    public String text;

    public JokeTextItem(JokeModel joke, String text) {
        this.joke = joke;
        this.text = text;
    }
}
