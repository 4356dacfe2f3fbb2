/*
 * Models one joke that Jackson reads from JSON, Realm stores, and a Parcel carries, plus local
 * state the JSON never holds: a favorite flag with the time it was set, and the user's own vote.
 * The length field follows the joke text through setJoke and setLength rather than being set
 * freely. addToFavorite, removeFromFavorite and toggleFavorite change the favorite flag and its
 * date together, and setFavorite routes to the first two. voteUp and voteDown allow one vote per
 * joke: they set the vote byte and add one count to the nested RatingModel, which then recomputes
 * its score.
 */
package com.valmedor.funnyjokes.data.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.storage.parcel.ParcelableState;
import app.core.util.JsonUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.com_valmedor_funnyjokes_data_model_JokeModelRealmProxyInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JokeModel extends RealmObject implements ParcelableState, com_valmedor_funnyjokes_data_model_JokeModelRealmProxyInterface {

	/**
	 * Used only by the two ...AsString methods; it has no time zone set, so it formats in the
	 * device's default zone, while the JSON annotation below parses createdAt as CET.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final String JSON_KEY_ID = "i";
	private static final String JSON_KEY_CATEGORY_ID = "k";
	private static final String JSON_KEY_JOKE = "j";
	private static final String JSON_KEY_URL = "u";
	private static final String JSON_KEY_RATING = "r";
	private static final String JSON_KEY_CREATED_AT = "c";

	/**
	 * Realm field names as plain strings; each must stay equal to the Java field it names.
	 */
	public static final String REALM_ID = "id";
	public static final String REALM_CATEGORY_ID = "categoryId";
	public static final String REALM_JOKE = "joke";
	/**
	 * A dotted path through the linked rating object to its rating field, so a Realm query can
	 * sort or filter jokes by their score.
	 */
	public static final String REALM_RATING = "rating.rating";
	public static final String REALM_FAVORITE = "favorite";
	public static final String REALM_FAVORITE_DATE = "addedToFavoriteDate";
	public static final String REALM_VOTE = "vote";

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public JokeModel[] newArray(int size) {
			return (new JokeModel[size]);
		}

		public JokeModel createFromParcel(Parcel in) {
			return new JokeModel(in);
		}

	};

	@JsonProperty(JSON_KEY_ID)
	public int id;
	@JsonProperty(JSON_KEY_CATEGORY_ID)
	public int categoryId;
	@JsonProperty(JSON_KEY_JOKE)
	public String joke;
	@JsonProperty(JSON_KEY_URL)
	public String url;
	@JsonProperty(JSON_KEY_RATING)
	public RatingModel rating;
	/**
	 * createdAt arrives as a string in the given pattern and is read in the CET zone.
	 */
	@JsonProperty(JSON_KEY_CREATED_AT)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "CET")
	public Date createdAt;
	/**
	 * These four fields have no JSON key: length is derived from the joke text, and the others are
	 * local state.
	 */
	public int length;
	public boolean favorite;
	public Date addedToFavoriteDate;
	/**
	 * Holds -1 for a down-vote, 0 for no vote and 1 for an up-vote.
	 */
	public byte vote;

	/**
	 * id is never set here, so it keeps the int default 0, and the rating is an empty RatingModel
	 * whose id is also 0.
	 */
	public JokeModel() {
		super();
		setCategoryId(0);
		setJoke("");
		setUrl("");
		setRating(new RatingModel());
		setCreatedAt(new Date());
		// setLength ignores its argument and measures the joke text, which is "" here, so length
		// becomes 0.
		setLength(0);
		setFavorite(false);
		setAddedToFavoriteDate(null);
		setVote((byte) 0);
	}

	/**
	 * If the JSON has no rating key, the joke gets an empty rating under its own id, so voteUp and
	 * voteDown work on it.
	 */
	@JsonCreator
	public JokeModel(@JsonProperty(JSON_KEY_ID) int id, @JsonProperty(JSON_KEY_CATEGORY_ID) int categoryId,
					 @JsonProperty(JSON_KEY_JOKE) String joke, @JsonProperty(JSON_KEY_URL) String url,
					 @JsonProperty(JSON_KEY_RATING) RatingModel rating,
					 @JsonProperty(JSON_KEY_CREATED_AT) Date createdAt) {
		super();
		setId(id);
		setCategoryId(categoryId);
		setJoke(joke);
		setUrl(url);
		setRating(rating != null ? rating : new RatingModel(id, 0, 0));
		setCreatedAt(createdAt);
		setLength(joke != null ? joke.length(): 0);
		setFavorite(false);
		setAddedToFavoriteDate(null);
		setVote((byte) 0);
	}

	/**
	 * Reads fields in the order writeToParcel writes them; the rating is restored through
	 * RatingModel's own Parcel constructor.
	 */
	public JokeModel(Parcel in) {
		super();
		setId(in.readInt());
		setCategoryId(in.readInt());
		setJoke(in.readString());
		setUrl(in.readString());
		setRating(in.readParcelable(RatingModel.class.getClassLoader()));
		// createdAt travels as a Serializable, which carries null as is, unlike
		// addedToFavoriteDate, which travels as a long.
		setCreatedAt((Date) in.readSerializable());
		// Stored through the raw accessor, so the parcelled length is kept rather than measured
		// again from the joke.
		realmSet$length(in.readInt());
		// setFavorite(true) stamps the favorite date with the current time; the lines after it
		// overwrite that date with the parcelled one, so the date must be read after this line.
		setFavorite(in.readByte() == 1);
		long l = in.readLong();
		// writeToParcel writes -1 for a null date; any value of 0 or below reads back as null.
		if (l > 0) {
			setAddedToFavoriteDate(new Date(l));
		} else {
			setAddedToFavoriteDate(null);
		}
		// The raw accessor stores the byte as parcelled, without the clamping that setVote
		// applies.
		realmSet$vote(in.readByte());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeInt(getCategoryId());
		dest.writeString(getJoke());
		dest.writeString(getUrl());
		// The nested rating is written with its own writeToParcel; a null rating writes only a
		// null marker.
		dest.writeParcelable(getRating(), 0);
		dest.writeSerializable(getCreatedAt());
		dest.writeInt(getLength());
		dest.writeByte((byte) (isFavorite() ? 1 : 0));
		dest.writeLong(getAddedToFavoriteDate() != null ? getAddedToFavoriteDate().getTime() : -1);
		dest.writeByte(getVote());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return (JsonUtils.toJson(this, JokeModel.class));
	}

	public int getId() {
		return realmGet$id();
	}

	public void setId(int id) {
		realmSet$id(id);
	}

	public int getCategoryId() {
		return realmGet$categoryId();
	}

	public void setCategoryId(int categoryId) {
		realmSet$categoryId(categoryId);
	}

	public String getJoke() {
		return realmGet$joke();
	}

	/**
	 * Keeps length in step with the text; a null joke gives length 0.
	 */
	public void setJoke(String joke) {
		realmSet$joke(joke);
		realmSet$length(joke != null ? joke.length() : 0);
	}

	public String getUrl() {
		return realmGet$url();
	}

	public void setUrl(String url) {
		realmSet$url(url);
	}

	public RatingModel getRating() {
		return this.realmGet$rating();
	}

	public void setRating(RatingModel rating) {
		this.realmSet$rating(rating);
	}

	public Date getCreatedAt() {
		return this.realmGet$createdAt();
	}

	/**
	 * Returns "" when there is no date instead of formatting null.
	 */
	public String getCreatedAtAsString() {
		if (simpleDateFormat != null && this.realmGet$createdAt() != null) {
			return simpleDateFormat.format(this.realmGet$createdAt());
		} else {
			return ("");
		}
	}

	public void setCreatedAt(Date createdAt) {
		this.realmSet$createdAt(createdAt);
	}

	public int getLength() {
		return this.realmGet$length();
	}

	// The length always follows the joke text; the argument is ignored.
	public void setLength(int length) {
		realmSet$length(realmGet$joke() != null ? realmGet$joke().length() : 0);
	}

	public boolean isFavorite() {
		return this.realmGet$favorite();
	}

	/**
	 * Routes through addToFavorite or removeFromFavorite so the flag and its date always change
	 * together.
	 */
	public void setFavorite(boolean favorite) {
		if (favorite) {
			addToFavorite();
		} else {
			removeFromFavorite();
		}
	}

	public Date getAddedToFavoriteDate() {
		return this.realmGet$addedToFavoriteDate();
	}

	public String getAddedToFavoriteDateAsString() {
		if (this.realmGet$addedToFavoriteDate() != null) {
			return simpleDateFormat.format(this.realmGet$addedToFavoriteDate());
		} else {
			return ("");
		}
	}

	public void setAddedToFavoriteDate(Date addedToFavoriteDate) {
		this.realmSet$addedToFavoriteDate(addedToFavoriteDate);
	}

	public void addToFavorite() {
		// Stamps a new date only when the joke is not a favorite yet or has lost its date, so
		// calling this twice keeps the first date.
		if (!realmGet$favorite() || realmGet$addedToFavoriteDate() == null) {
			realmSet$favorite(true);
			realmSet$addedToFavoriteDate(new Date());
		}
	}

	public void removeFromFavorite() {
		// Clears both values when either one is set, so a lone leftover date is removed too.
		if (realmGet$favorite() || realmGet$addedToFavoriteDate() != null) {
			realmSet$favorite(false);
			realmSet$addedToFavoriteDate(null);
		}
	}

	/**
	 * Unlike addToFavorite, always flips the flag, so each turn on gets a new date; returns the
	 * new state.
	 */
	public boolean toggleFavorite() {
		if (!realmGet$favorite()) {
			realmSet$favorite(true);
			realmSet$addedToFavoriteDate(new Date());
		} else {
			realmSet$favorite(false);
			realmSet$addedToFavoriteDate(null);
		}
		return (realmGet$favorite());
	}

	public byte getVote() {
		return this.realmGet$vote();
	}

	/**
	 * Any nonzero byte counts as voted, including a raw parcelled value that setVote would have
	 * clamped.
	 */
	public boolean isVoted() {
		return this.realmGet$vote() != 0;
	}

	public boolean isVotedUp() {
		return this.realmGet$vote() == 1;
	}

	public boolean isVotedDown() {
		return this.realmGet$vote() == -1;
	}

	/**
	 * Clamps any sign to one step, so 5 becomes 1 and -3 becomes -1; the rating counts are not
	 * touched.
	 */
	public void setVote(byte vote) {
		if (vote < 0) {
			vote = -1;
		} else if (vote > 0) {
			vote = 1;
		}
		this.realmSet$vote(vote);
	}

	/**
	 * Returns true with no change when already voted up, and false with no change when already
	 * voted down, so a vote cannot be switched here. Otherwise it adds one up-vote through
	 * RatingModel.setRating(int, int), which recomputes the score: 3 up and 1 down become 4 up and
	 * 1 down, and ratingAsFloat becomes 8.0. The rating must not be null at this point.
	 */
	public boolean voteUp() {
		if (this.realmGet$vote() == 1) {
			return (true);
		} else if (this.realmGet$vote() == -1) {
			return (false);

		} else {
			realmGet$rating().setRating(realmGet$rating().realmGet$votesUp() + 1, realmGet$rating().realmGet$votesDown());
			this.realmSet$vote((byte) 1);
			return (true);
		}
	}

	/**
	 * Mirror of voteUp: an existing down-vote returns true and an existing up-vote returns false,
	 * both unchanged; otherwise one down-vote is added, so 3 up and 1 down become 3 up and 2 down,
	 * and ratingAsFloat becomes 6.0.
	 */
	public boolean voteDown() {
		if (this.realmGet$vote() == -1) {
			return (true);
		} else if (this.realmGet$vote() == 1) {
			return (false);
		} else {
			realmGet$rating().setRating(realmGet$rating().realmGet$votesUp(), realmGet$rating().realmGet$votesDown() + 1);
			this.realmSet$vote((byte) -1);
			return (true);
		}
	}

    /**
     * The proxy-interface accessors read and write the public fields with no extra logic.
     */
    @Override
    public Date realmGet$addedToFavoriteDate() {
        return this.addedToFavoriteDate;
    }

    @Override
    public int realmGet$categoryId() {
        return this.categoryId;
    }

    @Override
    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public boolean realmGet$favorite() {
        return this.favorite;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$joke() {
        return this.joke;
    }

    @Override
    public int realmGet$length() {
        return this.length;
    }

    @Override
    public RatingModel realmGet$rating() {
        return this.rating;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public byte realmGet$vote() {
        return this.vote;
    }

    @Override
    public void realmSet$addedToFavoriteDate(Date value) {
        this.addedToFavoriteDate = value;
    }

    @Override
    public void realmSet$categoryId(int value) {
        this.categoryId = value;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        this.createdAt = value;
    }

    @Override
    public void realmSet$favorite(boolean value) {
        this.favorite = value;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public void realmSet$joke(String value) {
        this.joke = value;
    }

    @Override
    public void realmSet$length(int value) {
        this.length = value;
    }

    @Override
    public void realmSet$rating(RatingModel value) {
        this.rating = value;
    }

    @Override
    public void realmSet$url(String value) {
        this.url = value;
    }

    @Override
    public void realmSet$vote(byte value) {
        this.vote = value;
    }
}
