/*
 * Keeps a joke's up-vote and down-vote counts together with a score from 0 to 10 in ratingAsFloat
 * and the same score in hundredths in rating. Every count setter, and both score setters, ends in
 * setRating(int, int), which clamps negative counts to 0 and recomputes both scores. The score
 * fields carry no JSON key, so JSON supplies only the id and the counts. The Parcel constructor
 * restores all five stored values as they were, without recomputing.
 */
package com.valmedor.funnyjokes.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.storage.parcel.ParcelableState;
import app.core.util.JsonUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.com_valmedor_funnyjokes_data_model_RatingModelRealmProxyInterface;

public class RatingModel extends RealmObject implements ParcelableState, com_valmedor_funnyjokes_data_model_RatingModelRealmProxyInterface {
	/**
	 * Short JSON keys for the id and the two vote counts.
	 */
	private static final String JSON_KEY_ID = "i";
	private static final String JSON_KEY_VOTES_UP = "u";
	private static final String JSON_KEY_VOTES_DOWN = "d";

	public static final Parcelable.Creator CREATOR = new Creator() {

		public RatingModel[] newArray(int size) {
			return (new RatingModel[size]);
		}

		public RatingModel createFromParcel(Parcel in) {
			return new RatingModel(in);
		}

	};

	@JsonProperty(JSON_KEY_ID)
	public int id;

	@JsonProperty(JSON_KEY_VOTES_UP)
	public int votesUp;

	@JsonProperty(JSON_KEY_VOTES_DOWN)
	public int votesDown;

	/**
	 * rating is ratingAsFloat times 100, rounded. Both are recomputed whenever the votes change.
	 */
	public int rating;
	/**
	 * The score on a 0 to 10 scale with at most two decimals.
	 */
	public float ratingAsFloat;

	/**
	 * id is never set here, so it keeps the int default 0; every call below ends in setRating(int,
	 * int), which leaves all counts and scores at 0.
	 */
	public RatingModel() {
		super();
		setVotesUp(0);
		setVotesDown(0);
		setRating(0);
		setRatingAsFloat(0);
	}

	@JsonCreator
	public RatingModel(@JsonProperty(JSON_KEY_ID) int id,
					   @JsonProperty(JSON_KEY_VOTES_UP) int votesUp,
					   @JsonProperty(JSON_KEY_VOTES_DOWN) int votesDown) {
		super();
		setId(id);
		// Counts go through setRating(int, int) so both scores are computed from them, not taken
		// from input.
		setRating(votesUp, votesDown);
	}

	/**
	 * Raw accessors store the parcelled values in writeToParcel order, so the scores are restored
	 * rather than recomputed.
	 */
	public RatingModel(Parcel in) {
		super();
		setId(in.readInt());
		realmSet$votesUp(in.readInt());
		realmSet$votesDown(in.readInt());
		realmSet$rating(in.readInt());
		realmSet$ratingAsFloat(in.readFloat());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeInt(getVotesUp());
		dest.writeInt(getVotesDown());
		dest.writeInt(getRating());
		dest.writeFloat(getRatingAsFloat());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return (JsonUtils.toJson(this, RatingModel.class));
	}

	public int getId() {
		return realmGet$id();
	}

	public void setId(int id) {
		realmSet$id(id);
	}

	public int getVotesUp() {
		return this.realmGet$votesUp();
	}

	/**
	 * Stores the count, then recomputes with the current down-vote count; setRating(int, int)
	 * clamps and stores it again.
	 */
	public void setVotesUp(int votesUp) {
		this.realmSet$votesUp(votesUp);
		setRating(votesUp, realmGet$votesDown());
	}

	public int getVotesDown() {
		return this.realmGet$votesDown();
	}

	public void setVotesDown(int votesDown) {
		this.realmSet$votesDown(votesDown);
		setRating(realmGet$votesUp(), votesDown);
	}

	public int getRating() {
		return this.realmGet$rating();
	}

	// The rating is always derived from the votes; the argument is ignored.
	public void setRating(int rating) {
		setRating(realmGet$votesUp(), realmGet$votesDown());
	}

	public float getRatingAsFloat() {
		return this.realmGet$ratingAsFloat();
	}

	// The rating is always derived from the votes; the argument is ignored.
	public void setRatingAsFloat(float ratingAsFloat) {
		setRating(realmGet$votesUp(), realmGet$votesDown());
	}

	/**
	 * Package-private; JokeModel's voteUp and voteDown use it to add one vote. Counts below 1
	 * become 0 before they are stored.
	 */
	void setRating(int votesUp, int votesDown) {
		if (votesUp < 1) {
			votesUp = 0;
		}
		if (votesDown < 1) {
			votesDown = 0;
		}
		this.realmSet$votesUp(votesUp);
		this.realmSet$votesDown(votesDown);

		// With no up-votes the score is 1 if there are any down-votes and 0 when there are no
		// votes at all.
		if (votesUp <= 0) {
			this.realmSet$ratingAsFloat(votesDown > 0 ? 1 : 0);
		} else {
			if (votesDown <= 0) {
				// Only up-votes gives the top score of 10.
				this.realmSet$ratingAsFloat(votesUp > 0 ? 10 : 0);
			} else {
				// With both kinds of votes, the up-vote share times 1000 is rounded half up and
				// divided by 100. For 3 up and 1 down, 0.75 × 1000 = 750 gives 7.5 and rating 750;
				// for 1 up and 2 down, 333.33 rounds to 333, giving 3.33 and rating 333.
				double value = ((float) votesUp / (float) (votesUp + votesDown)) * 1000F;
				this.realmSet$ratingAsFloat((float) (Math.floor(value + 0.5) / 100.0));
				// Keeps the score within 0 to 10.
				if (realmGet$ratingAsFloat() < 0) {
					this.realmSet$ratingAsFloat(0);
				} else if (realmGet$ratingAsFloat() > 10) {
					this.realmSet$ratingAsFloat(10);
				}
			}
		}

		this.realmSet$rating(Math.round(realmGet$ratingAsFloat() * 100f));
	}

	/**
	 * The proxy-interface accessors read and write the public fields with no extra logic.
	 */
	@Override
	public int realmGet$id() {
		return this.id;
	}

	@Override
	public int realmGet$rating() {
		return this.rating;
	}

	@Override
	public float realmGet$ratingAsFloat() {
		return this.ratingAsFloat;
	}

	@Override
	public int realmGet$votesDown() {
		return this.votesDown;
	}

	@Override
	public int realmGet$votesUp() {
		return this.votesUp;
	}

	@Override
	public void realmSet$id(int value) {
		this.id = value;
	}

	@Override
	public void realmSet$rating(int value) {
		this.rating = value;
	}

	@Override
	public void realmSet$ratingAsFloat(float value) {
		this.ratingAsFloat = value;
	}

	@Override
	public void realmSet$votesDown(int value) {
		this.votesDown = value;
	}

	@Override
	public void realmSet$votesUp(int value) {
		this.votesUp = value;
	}

}
