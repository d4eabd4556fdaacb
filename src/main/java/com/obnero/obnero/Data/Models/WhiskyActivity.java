/*
 * Holds a whisky record shaped like Whisky but with fixed field types: strength is a double,
 * rating is a nullable Double, and bottler and brand are plain strings. No setter here does more
 * than assign its field. The record travels between Android components through writeToParcel and
 * the Parcel constructor, which must match field for field in the same order.
 */
package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WhiskyActivity extends BaseModel implements Parcelable {

	int id;
	String brandname;
	String name;
	String bottle_code;
	String barcode;
	String cask_number;
	String cask_type;
	int vintage_year;
	String strength_unit;
	/**
	 * A primitive double, so a missing value reads as 0.0 and cannot be told apart from a real
	 * zero. It is parcelled with writeDouble and readDouble.
	 */
	double strength;
	int bottleCount;
	/**
	 * A boxed Double so that "no rating" can stay null. That is why it is parcelled with
	 * writeValue and readValue rather than writeDouble.
	 */
	Double rating;
	int votes;
	int bottle_date_year;
	String otherreleases;
	/**
	 * A single string. JSON must give the bottler as text for this class.
	 */
	String bottler;
	int age;
	String whisky_type;
	boolean itemforsale;
	int bottle_size;
	String country_code;
	String country_name;
	String region_name;
	String serie;
	String bottle_date;
	String vintage;
	String suggest;
	String suggest_brand;
	Photo photo;
	Value value;

	String district;
	String region;
	String bottler_serie;
	int collection_count;
	int wishlist_count;
	/**
	 * This is a different field from bottleCount, and each has its own accessors and parcel slot.
	 */
	int bottle_count;

	/**
	 * setPhotos stores this list without changing photo, so the two stay independent here.
	 */
	List<Photo> photos;

	/**
	 * The brand is a plain string here, not a nested object.
	 */
	String brand;

	/**
	 * Leaves every field at its Java default of 0, false or null until the setters run.
	 */
	public WhiskyActivity() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBottle_code() {
		return bottle_code;
	}

	public void setBottle_code(String bottle_code) {
		this.bottle_code = bottle_code;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getCask_number() {
		return cask_number;
	}

	public void setCask_number(String cask_number) {
		this.cask_number = cask_number;
	}

	public String getCask_type() {
		return cask_type;
	}

	public void setCask_type(String cask_type) {
		this.cask_type = cask_type;
	}

	public int getVintage_year() {
		return vintage_year;
	}

	public void setVintage_year(int vintage_year) {
		this.vintage_year = vintage_year;
	}

	public String getStrength_unit() {
		return strength_unit;
	}

	public void setStrength_unit(String strength_unit) {
		this.strength_unit = strength_unit;
	}

	public double getStrength() {
		return strength;
	}

	public void setStrength(double strength) {
		this.strength = strength;
	}

	public Double getRating() {
		return rating;
	}

	public void setRating(Double rating) {
		this.rating = rating;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public int getBottle_date_year() {
		return bottle_date_year;
	}

	public void setBottle_date_year(int bottle_date_year) {
		this.bottle_date_year = bottle_date_year;
	}

	public int getBottleCount() {
		return bottleCount;
	}

	public void setBottleCount(int bottleCount) {
		this.bottleCount = bottleCount;
	}

	public String getOtherreleases() {
		return otherreleases;
	}

	public void setOtherreleases(String otherreleases) {
		this.otherreleases = otherreleases;
	}

	public String getBottler() {
		return bottler;
	}

	public void setBottler(String bottler) {
		this.bottler = bottler;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getWhisky_type() {
		return whisky_type;
	}

	public void setWhisky_type(String whisky_type) {
		this.whisky_type = whisky_type;
	}

	public boolean isItemforsale() {
		return itemforsale;
	}

	public void setItemforsale(boolean itemforsale) {
		this.itemforsale = itemforsale;
	}

	public int getBottle_size() {
		return bottle_size;
	}

	public void setBottle_size(int bottle_size) {
		this.bottle_size = bottle_size;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getBottle_date() {
		return bottle_date;
	}

	public void setBottle_date(String bottle_date) {
		this.bottle_date = bottle_date;
	}

	public String getVintage() {
		return vintage;
	}

	public void setVintage(String vintage) {
		this.vintage = vintage;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public String getSuggest_brand() {
		return suggest_brand;
	}

	public void setSuggest_brand(String suggest_brand) {
		this.suggest_brand = suggest_brand;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	/**
	 * The list is assigned as given, and no default photo is derived from it.
	 */
	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBottler_serie() {
		return bottler_serie;
	}

	public void setBottler_serie(String bottler_serie) {
		this.bottler_serie = bottler_serie;
	}

	public int getCollection_count() {
		return collection_count;
	}

	public void setCollection_count(int collection_count) {
		this.collection_count = collection_count;
	}

	public int getWishlist_count() {
		return wishlist_count;
	}

	public void setWishlist_count(int wishlist_count) {
		this.wishlist_count = wishlist_count;
	}

	public int getBottle_count() {
		return bottle_count;
	}

	public void setBottle_count(int bottle_count) {
		this.bottle_count = bottle_count;
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is the contract with the Parcel constructor. Reordering or inserting a
	 * field here without the same change there shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.brandname);
		dest.writeString(this.name);
		dest.writeString(this.bottle_code);
		dest.writeString(this.barcode);
		dest.writeString(this.cask_number);
		dest.writeString(this.cask_type);
		dest.writeInt(this.vintage_year);
		dest.writeString(this.strength_unit);
		dest.writeDouble(this.strength);
		dest.writeInt(this.bottleCount);
		// writeValue writes a type tag before the value, so a null rating survives the round trip
		// as null.
		dest.writeValue(this.rating);
		dest.writeInt(this.votes);
		dest.writeInt(this.bottle_date_year);
		dest.writeString(this.otherreleases);
		dest.writeString(this.bottler);
		dest.writeInt(this.age);
		dest.writeString(this.whisky_type);
		// The boolean is stored as a byte of 1 or 0 and is decoded as "not 0".
		dest.writeByte(this.itemforsale ? (byte) 1 : (byte) 0);
		dest.writeInt(this.bottle_size);
		dest.writeString(this.country_code);
		dest.writeString(this.country_name);
		dest.writeString(this.region_name);
		dest.writeString(this.serie);
		dest.writeString(this.bottle_date);
		dest.writeString(this.vintage);
		dest.writeString(this.suggest);
		dest.writeString(this.suggest_brand);
		dest.writeParcelable(this.photo, flags);
		// The list is written straight after photo, unlike in Whisky, and the constructor reads it
		// back at that same position.
		dest.writeTypedList(this.photos);
		dest.writeParcelable(this.value, flags);
		dest.writeString(this.district);
		dest.writeString(this.region);
		dest.writeString(this.bottler_serie);
		dest.writeInt(this.collection_count);
		dest.writeInt(this.wishlist_count);
		dest.writeInt(this.bottle_count);
		dest.writeString(this.brand);
	}

	/**
	 * Android uses this to recreate WhiskyActivity objects and arrays of them from parcels.
	 */
	public static final Creator<WhiskyActivity> CREATOR = new Creator<WhiskyActivity>() {
		public WhiskyActivity createFromParcel(Parcel source) {
			return new WhiskyActivity(source);
		}

		public WhiskyActivity[] newArray(int size) {
			return new WhiskyActivity[size];
		}
	};

	/**
	 * Rebuilds the object by reading the fields in writeToParcel's order. The constructor is
	 * protected, so CREATOR is the entry point.
	 */
	protected WhiskyActivity(Parcel in) {
		this.id = in.readInt();
		this.brandname = in.readString();
		this.name = in.readString();
		this.bottle_code = in.readString();
		this.barcode = in.readString();
		this.cask_number = in.readString();
		this.cask_type = in.readString();
		this.vintage_year = in.readInt();
		this.strength_unit = in.readString();
		this.strength = in.readDouble();
		this.bottleCount = in.readInt();
		// readValue returns the boxed Double or null, so the cast keeps a missing rating as null.
		this.rating = (Double) in.readValue(Double.class.getClassLoader());
		this.votes = in.readInt();
		this.bottle_date_year = in.readInt();
		this.otherreleases = in.readString();
		this.bottler = in.readString();
		this.age = in.readInt();
		this.whisky_type = in.readString();
		this.itemforsale = in.readByte() != 0;
		this.bottle_size = in.readInt();
		this.country_code = in.readString();
		this.country_name = in.readString();
		this.region_name = in.readString();
		this.serie = in.readString();
		this.bottle_date = in.readString();
		this.vintage = in.readString();
		this.suggest = in.readString();
		this.suggest_brand = in.readString();
		this.photo = in.readParcelable(Photo.class.getClassLoader());
		// createTypedArrayList returns null if a null list was written, and otherwise returns a
		// new ArrayList of Photos.
		this.photos = in.createTypedArrayList(Photo.CREATOR);
		this.value = in.readParcelable(Value.class.getClassLoader());
		this.district = in.readString();
		this.region = in.readString();
		this.bottler_serie = in.readString();
		this.collection_count = in.readInt();
		this.wishlist_count = in.readInt();
		this.bottle_count = in.readInt();
		// brand is the last value written, so it is the last read, and no data follows it in the
		// parcel.
		this.brand = in.readString();
	}
}
