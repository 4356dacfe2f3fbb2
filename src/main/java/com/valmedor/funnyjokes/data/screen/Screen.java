/*
 * Describes one page of a pager: an integer type, a title and an optional description, with the
 * type also choosing the icon. It is Parcelable so it can travel in an Intent or Bundle. The
 * private constructor and writeToParcel must read and write the fields in the same order.
 */
package com.valmedor.funnyjokes.data.screen;

import android.os.Parcel;
import android.os.Parcelable;

import com.valmedor.funnyjokes.R;

/**
 * A menu entry carried through a Parcel; type picks its icon.
 */
public class Screen implements Parcelable {

    private int type;
    private String title;
    private String description;

    public Screen(int type, String title) {
        this.type = type;
        this.title = title;
        // Entries made this way have no description until setDescription is called.
        this.description = null;
    }

    public Screen(int type, String title, String description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    /**
     * Reads fields in the order writeToParcel writes them: type, title, then description.
     */
    private Screen(Parcel in) {
        type = in.readInt();
        title = in.readString();
        // A null description written with writeString reads back as null.
        description = in.readString();
    }

    /**
     * Android looks up this field by name when it unparcels a Screen.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Screen createFromParcel(Parcel in) {
            return new Screen(in);
        }

        @Override
        public Screen[] newArray(int size) {
            return new Screen[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Types 1 to 4 have their own icons; every other type gets the list icon.
     */
    public int getIconResId() {
        // For example, type 0, which the Categories page uses, gets the list icon.
        switch (type) {
            case 1:
                return R.drawable.ic_new_box_white_24dp;

            case 2:
                return R.drawable.ic_chart_line_variant_white_24dp;

            case 3:
                return R.drawable.ic_refresh_white_24dp;

            case 4:
                return R.drawable.ic_heart_outline_white_24dp;

            default:
                return R.drawable.ic_view_list_white_24dp;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order breaks the reading constructor, which expects the same sequence.
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(description);
    }
}
