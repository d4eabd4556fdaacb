/*
 * Keeps a member's profile in three forms: a DBFlow row whose country, language, currency and
 * avatar are stored through foreign keys, a Parcelable passed between screens, and a value
 * compared by identity. writeToParcel and the Parcel constructor form a fixed-order pair that
 * CREATOR joins: each field is written and read at the same position, and nested models go through
 * writeParcelable and readParcelable. equals and hashCode rest on id alone, so two copies of the
 * same member taken from different responses match.
 */
package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A member: the logged-in user (cached in the `User` table with its country, language, currency
 * and avatar), a friend, or the author of a rating or an activity. Parceled as a fragment
 * argument. Jackson fills the fields, which are also the columns, straight from the JSON keys of
 * the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class User extends BaseModel implements Parcelable {

    /**
     * This is the only input of equals and hashCode, so setId changes which users match; do not
     * change it while the User is a key in a hash-based set or map.
     */
    @PrimaryKey
    int id;

    String username;

    String firstname;

    String lastname;

    String website;

    String birthday;

    String gender;

    String aboutme;

    int points;

    boolean newsletter;

    boolean convert_community_prices;

    /**
     * With saveForeignKeyModel true, saving the User also saves the Country row it points to; the
     * same holds for language, currency and avatar below.
     */
    @ForeignKey(saveForeignKeyModel = true)
    Country country;

    @ForeignKey(saveForeignKeyModel = true)
    Language language;

    @ForeignKey(saveForeignKeyModel = true)
    Currency currency;

    String signature;

    int checkins;

    @ForeignKey(saveForeignKeyModel = true)
    Photo avatar;

    String role;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isConvert_community_prices() {
        return convert_community_prices;
    }

    public void setConvert_community_prices(boolean convert_community_prices) {
        this.convert_community_prices = convert_community_prices;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Language getLanguage() {
        return language;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public int getCheckins() {
        return checkins;
    }

    public void setCheckins(int checkins) {
        this.checkins = checkins;
    }

    public Photo getAvatar() {
        return avatar;
    }

    public void setAvatar(Photo avatar) {
        this.avatar = avatar;
    }

    /**
     * Users are equal when their ids are, so a member from one response matches the same member
     * in another (the friends filter of the reviews uses this).
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) is false; a User with id 12 equals any
        // other User with id 12, whatever its username or points.
        return o instanceof User && ((User) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns id unchanged, which keeps hashCode consistent with equals: equal ids always give
        // equal hashes.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.username);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.website);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
        dest.writeString(this.aboutme);
        dest.writeInt(this.points);
        // Stored as a byte 1 or 0 and read back as != 0.
        dest.writeByte(this.newsletter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.convert_community_prices ? (byte) 1 : (byte) 0);
        // writeParcelable records the nested object's class before its fields, and a null country
        // is written as a null marker that readParcelable turns back into null; language, currency
        // and avatar behave the same.
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.language, flags);
        dest.writeParcelable(this.currency, flags);
        dest.writeString(this.signature);
        dest.writeInt(this.checkins);
        dest.writeParcelable(this.avatar, flags);
        // role is the last field written here and the last read in the constructor; a new field
        // must go at the same position in both, or each later read takes the wrong value.
        dest.writeString(this.role);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        // Parcel uses this for typed arrays; the slots start out null.
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    // Reads the fields in the order writeToParcel wrote them.
    protected User(Parcel in) {
        this.id = in.readInt();
        this.username = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.website = in.readString();
        this.birthday = in.readString();
        this.gender = in.readString();
        this.aboutme = in.readString();
        this.points = in.readInt();
        this.newsletter = in.readByte() != 0;
        this.convert_community_prices = in.readByte() != 0;
        // The nested class's loader lets readParcelable find and call Country's CREATOR.
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.language = in.readParcelable(Language.class.getClassLoader());
        this.currency = in.readParcelable(Currency.class.getClassLoader());
        this.signature = in.readString();
        this.checkins = in.readInt();
        this.avatar = in.readParcelable(Photo.class.getClassLoader());
        this.role = in.readString();
    }
}
