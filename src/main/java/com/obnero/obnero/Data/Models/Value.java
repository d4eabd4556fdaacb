package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A price: the average value of a whisky, or the price of a shop link. price is in euros, which
 * CurrencyHelper converts for display; original_price and original_currency_id keep what was
 * entered. Cached in the `Value` table and parceled inside Whisky. Jackson fills the fields, which
 * are also the columns, straight from the JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Value extends BaseModel implements Parcelable {

    @PrimaryKey
    int id;

    int original_price;

    int original_currency_id;

    double price;

    int currency_id;

    boolean converted;

    public Value() {
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.original_price);
        dest.writeInt(this.original_currency_id);
        dest.writeDouble(this.price);
        dest.writeInt(this.currency_id);
        // Stored as a byte 1 or 0 and read back as != 0.
        dest.writeByte(this.converted ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
        public Value createFromParcel(Parcel source) {
            return new Value(source);
        }

        public Value[] newArray(int size) {
            return new Value[size];
        }
    };

    protected Value(Parcel in) {
        this.id = in.readInt();
        this.original_price = in.readInt();
        this.original_currency_id = in.readInt();
        this.price = in.readDouble();
        this.currency_id = in.readInt();
        this.converted = in.readByte() != 0;
    }
}
