/*
 * Holds one joke category that Jackson reads from JSON with short keys, Realm stores, and Android
 * carries across a Parcel. Every public getter and setter goes through a realmGet$/realmSet$
 * accessor, and on this class those accessors just read and write the public fields. The saw flag
 * has no JSON key, so both non-Parcel constructors start it false and only local code or a Parcel
 * can set it. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package com.valmedor.funnyjokes.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.storage.parcel.ParcelableState;
import app.core.util.JsonUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.com_valmedor_funnyjokes_data_model_CategoryModelRealmProxyInterface;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryModel extends RealmObject implements ParcelableState, com_valmedor_funnyjokes_data_model_CategoryModelRealmProxyInterface {

	private static final String JSON_KEY_ID = "i";
	private static final String JSON_KEY_NAME = "n";
	private static final String JSON_KEY_PRIORITY = "p";
	private static final String JSON_KEY_JOKE_COUNT = "j";
	private static final String JSON_KEY_CREATED_AT = "c";

	/**
	 * Realm field names as plain strings; each must stay equal to the Java field name it refers
	 * to, or any lookup by these strings stops matching.
	 */
	public static final String REALM_ID = "id";
	public static final String REALM_NAME = "name";
	public static final String REALM_PRIORITY = "priority";
	public static final String REALM_SAW = "saw";

	/**
	 * Builds instances from a Parcel by handing it to the Parcel constructor below.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {

		public CategoryModel[] newArray(int size) {
			return (new CategoryModel[size]);
		}

		public CategoryModel createFromParcel(Parcel in) {
			return new CategoryModel(in);
		}

	};

	@JsonProperty(JSON_KEY_ID)
	public int id;
	@JsonProperty(JSON_KEY_NAME)
	public String name;
	@JsonProperty(JSON_KEY_PRIORITY)
	public int priority;
	@JsonProperty(JSON_KEY_JOKE_COUNT)
	public int jokeCount;
	@JsonProperty(JSON_KEY_CREATED_AT)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "CET")
	public Date createdAt;
	/**
	 * Not bound to any JSON key, so deserialization never fills it.
	 */
	public boolean saw;

	/**
	 * Defaults for an empty category: createdAt is the moment of construction, not a missing date.
	 */
	public CategoryModel() {
		super();
		setId(0);
		setName("");
		setPriority(0);
		setJokeCount(0);
		setCreatedAt(new Date());
		setSaw(false);
	}

	/**
	 * Jackson builds instances through this constructor; a key absent from the JSON arrives as 0
	 * for the ints and null for name and createdAt.
	 */
	@JsonCreator
	public CategoryModel(@JsonProperty(JSON_KEY_ID) int id, @JsonProperty(JSON_KEY_NAME) String name,
						 @JsonProperty(JSON_KEY_PRIORITY) int priority, @JsonProperty(JSON_KEY_JOKE_COUNT) int jokeCount,
						 @JsonProperty(JSON_KEY_CREATED_AT) Date createdAt) {
		super();
		setId(id);
		setName(name);
		setPriority(priority);
		setJokeCount(jokeCount);
		setCreatedAt(createdAt);
		setSaw(false);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	public CategoryModel(Parcel in) {
		super();
		setId(in.readInt());
		setName(in.readString());
		setPriority(in.readInt());
		setJokeCount(in.readInt());
		long createdAtMillis = in.readLong();
		// writeToParcel writes -1 for a null date, and this check maps it back to null; a stored
		// time of 0 also reads back as null.
		if (createdAtMillis > 0) {
			setCreatedAt(new Date(createdAtMillis));
		} else {
			setCreatedAt(null);
		}
		// The flag travels as one byte, 1 for true and 0 for false.
		setSaw(in.readByte() > 0);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getName());
		dest.writeInt(getPriority());
		dest.writeInt(getJokeCount());
		// -1 marks a missing date so the reader can restore null.
		dest.writeLong(getCreatedAt() != null ? getCreatedAt().getTime() : -1);
		dest.writeByte((byte) (isSaw() ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Returns the JSON form built by JsonUtils rather than a hand-written summary.
		return (JsonUtils.toJson(this, CategoryModel.class));
	}

	/**
	 * Each getter and setter delegates to its realmGet$/realmSet$ accessor instead of touching the
	 * field, so any override of those accessors sees every read and write.
	 */
	public int getId() {
		return realmGet$id();
	}

	public void setId(int id) {
		realmSet$id(id);
	}

	public String getName() {
		return realmGet$name();
	}

	public void setName(String name) {
		realmSet$name(name);
	}

	public int getPriority() {
		return this.realmGet$priority();
	}

	public void setPriority(int priority) {
		this.realmSet$priority(priority);
	}

	public int getJokeCount() {
		return this.realmGet$jokeCount();
	}

	public void setJokeCount(int jokeCount) {
		this.realmSet$jokeCount(jokeCount);
	}

	public Date getCreatedAt() {
		return this.realmGet$createdAt();
	}

	public void setCreatedAt(Date createdAt) {
		this.realmSet$createdAt(createdAt);
	}

	public boolean isSaw() {
		return this.realmGet$saw();
	}

	public void setSaw(boolean saw) {
		this.realmSet$saw(saw);
	}

    /**
     * The proxy-interface accessors read and write the public fields with no extra logic.
     */
    @Override
    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$jokeCount() {
        return this.jokeCount;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$priority() {
        return this.priority;
    }

    @Override
    public boolean realmGet$saw() {
        return this.saw;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        this.createdAt = value;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public void realmSet$jokeCount(int value) {
        this.jokeCount = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$priority(int value) {
        this.priority = value;
    }

    @Override
    public void realmSet$saw(boolean value) {
        this.saw = value;
    }

}
