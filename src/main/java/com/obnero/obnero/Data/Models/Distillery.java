package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A distillery of a whisky, parceled inside Whisky. shown and selected are list state only, and
 * not parceled: a distillery is shown until a search hides it, and selected once picked in the
 * filter.
 */
public class Distillery extends BaseModel implements Parcelable {

    int id;

    String name;

    boolean shown = true;

    boolean selected;

    public Distillery() {
    }

    public Distillery(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<Distillery> CREATOR = new Parcelable.Creator<Distillery>() {
        public Distillery createFromParcel(Parcel source) {
            return new Distillery(source);
        }

        public Distillery[] newArray(int size) {
            return new Distillery[size];
        }
    };

    protected Distillery(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }
}
