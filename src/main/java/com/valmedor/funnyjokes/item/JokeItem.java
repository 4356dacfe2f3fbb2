/*
 * Holder that wraps a JokeModel in a public, mutable field.
 */
package com.valmedor.funnyjokes.item;

import com.valmedor.funnyjokes.data.model.JokeModel;

public class JokeItem {
    public JokeModel joke;

    public JokeItem(JokeModel joke) {
        this.joke = joke;
    }
}
