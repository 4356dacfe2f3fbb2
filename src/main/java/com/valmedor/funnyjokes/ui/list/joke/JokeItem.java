/*
 * One row for the multi-type adapter: a joke row wrapping a model, or an info or ad row. The
 * no-argument constructor yields an ad row unless itemType and infoText are set afterwards.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import com.valmedor.funnyjokes.data.model.JokeModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class JokeItem implements MultiItemEntity {
	static final int TYPE_JOKE = 1;
	static final int TYPE_INFO = 0;
	static final int TYPE_AD = 2;

	JokeModel joke;
	int itemType = TYPE_AD;
	String infoText;

	JokeItem() {

	}

	JokeItem(JokeModel joke) {
		this.joke = joke;
		this.itemType = TYPE_JOKE;
	}

	@Override
	public int getItemType() {
		return itemType;
	}
}
