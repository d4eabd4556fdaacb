/*
 * Holds one whisky bottle record that Jackson fills from JSON through its setters and that Android
 * passes between components as a Parcel. Most members only get and set one field, but a few do
 * more work. The "bottler" JSON value may be either a nested object or a plain string, so
 * setBottler stores it in one of two fields and getBottler merges them back into one name.
 * setPhotos also picks the default photo. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, or every later field reads back wrong.
 */
package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.List;

public class Whisky extends BaseModel implements Parcelable {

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
	 * The strength is kept as text here and written with writeString, so no numeric parsing
	 * happens in this class.
	 */
	String strength;
	/**
	 * bottleCount and bottle_count are separate fields with separate accessors, and each is
	 * parcelled on its own, so setting one leaves the other unchanged.
	 */
	int bottleCount;
	String rating;
	int votes;
	int bottle_date_year;
	String otherreleases;
	/**
	 * Gets a value only when the JSON "bottler" is not a map (a string or null). getBottler uses
	 * it only if bottlerObject gives no name.
	 */
	String bottlerString;
	/**
	 * Gets a value only when the JSON "bottler" is a nested object, which setBottler converts into
	 * a Bottler.
	 */
	Bottler bottlerObject;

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
	 * This is a different field from bottleCount, and the two are read and written independently.
	 */
	int bottle_count;
	String type;
	int itemsforsale;
	Brand brand;
	Rating userrating;

	int wishlistId;

	/**
	 * setPhotos assigns this list, and it also points photo at the first non-null entry.
	 */
	List<Photo> photos;
	List<Distillery> distilleries;

	/**
	 * Jackson builds the object through this no-argument constructor before it calls the setters.
	 * Fields it never sets keep the Java defaults of 0, false or null.
	 */
	public Whisky() {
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

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}

	public String getRating() {
		return rating;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public void setRating(String rating) {
		this.rating = rating;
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

	public Bottler getBottlerObject() {
		return bottlerObject;
	}

	/**
	 * Returns the nested bottler's name first, then the plain string, then null. For example, if
	 * the object's name is null and bottlerString is "Alpha", the result is "Alpha". Both fields
	 * can be set if setBottler runs twice with different kinds of input, and then the object's
	 * name wins.
	 */
	public String getBottler() {

		if (bottlerObject != null && bottlerObject.getName() != null) {
			return bottlerObject.getName();
		}

		if (bottlerString != null) {
			return bottlerString;
		}
		return null;
	}

	/**
	 * Jackson sends a JSON object here as a LinkedHashMap (its default for an untyped Object) and
	 * sends a JSON string as a String. Neither branch clears the field the other branch set.
	 */
	@JsonSetter("bottler")
	public void setBottler(Object inputObject) {

		if (inputObject instanceof LinkedHashMap) {
			// convertValue maps the keys of the map onto Bottler's properties. A new ObjectMapper
			// is created on each call.
			bottlerObject = new ObjectMapper().convertValue(inputObject, Bottler.class);
		} else {
			// A JSON null fails the instanceof test and reaches this cast, which leaves
			// bottlerString null. Any value that is neither a map nor a string fails the cast with
			// ClassCastException.
			bottlerString = (String) inputObject;
		}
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
	 * The list must be non-null because the for-each loop dereferences it. If the list is empty or
	 * holds only nulls, photo keeps whatever value it had before.
	 */
	public void setPhotos(List<Photo> photos) {

		//use the first non-null photo as the default photo
		for (Photo singlePhoto : photos) {
			if (singlePhoto != null) {
				this.photo = singlePhoto;
				break;
			}
		}

		// The caller's list reference is stored directly, so later changes to that list show
		// through getPhotos.
		this.photos = photos;
	}

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}

	public Brand getBrand() {
		return brand;
	}

	public void setBrand(Brand brand) {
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getItemsforsale() {
		return itemsforsale;
	}

	public void setItemsforsale(int itemsforsale) {
		this.itemsforsale = itemsforsale;
	}

	public int getWishlistId() {
		return wishlistId;
	}

	public void setWishlistId(int wishlistId) {
		this.wishlistId = wishlistId;
	}

	public Rating getUserrating() {
		return userrating;
	}

	public void setUserrating(Rating userrating) {
		this.userrating = userrating;
	}

	public List<Distillery> getDistilleries() {
		return distilleries;
	}

	public void setDistilleries(List<Distillery> distilleries) {
		this.distilleries = distilleries;
	}

	/**
	 * Builds "brand name" from the two parts and skips any part that is null or empty. For
	 * example, brandname "Alpha" with name "12 Year" gives "Alpha 12 Year". With only a brand it
	 * gives "Alpha " with a trailing space, and with neither part it gives "".
	 */
	public String getFullTitle() {
		String title = "";

		// The flat brandname field takes priority, and the nested Brand object is used only when
		// that field is null or empty.
		if (brandname != null && !brandname.equals("")) {
			title = brandname + " ";
		} else if (brand != null && brand.getBrandname() != null && !brand.getBrandname().equals("")) {
			title = brand.getBrandname() + " ";
		}

		if (name != null && !name.equals("")) {
			title += name;
		}

		return title;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each field is written in the exact order that the Parcel constructor reads it, so a new
	 * field must go at the same position in both methods.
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
		dest.writeString(this.strength);
		dest.writeInt(this.bottleCount);
		dest.writeString(this.rating);
		dest.writeInt(this.votes);
		dest.writeInt(this.bottle_date_year);
		dest.writeString(this.otherreleases);
		dest.writeString(this.bottlerString);
		// writeParcelable accepts null and writes a marker that makes readParcelable return null.
		dest.writeParcelable(this.bottlerObject, flags);
		dest.writeInt(this.age);
		dest.writeString(this.whisky_type);
		// A Parcel has no boolean write here, so the flag is written as a byte of 1 or 0 and read
		// back as "not 0".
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
		dest.writeParcelable(this.value, flags);
		dest.writeString(this.district);
		dest.writeString(this.region);
		dest.writeString(this.bottler_serie);
		dest.writeInt(this.collection_count);
		dest.writeInt(this.wishlist_count);
		dest.writeInt(this.bottle_count);
		dest.writeString(this.type);
		dest.writeInt(this.itemsforsale);
		dest.writeParcelable(this.brand, flags);
		dest.writeParcelable(this.userrating, flags);
		dest.writeInt(this.wishlistId);
		// A null list reads back as null from createTypedArrayList.
		dest.writeTypedList(this.photos);
		dest.writeTypedList(this.distilleries);
	}

	/**
	 * Android calls createFromParcel to rebuild a Whisky from a parcel and newArray to size arrays
	 * of them.
	 */
	public static final Parcelable.Creator<Whisky> CREATOR = new Parcelable.Creator<Whisky>() {
		public Whisky createFromParcel(Parcel source) {
			return new Whisky(source);
		}

		public Whisky[] newArray(int size) {
			return new Whisky[size];
		}
	};

	/**
	 * This constructor is protected, so instances are rebuilt through CREATOR. It reads in exactly
	 * the order that writeToParcel writes.
	 */
	protected Whisky(Parcel in) {
		this.id = in.readInt();
		this.brandname = in.readString();
		this.name = in.readString();
		this.bottle_code = in.readString();
		this.barcode = in.readString();
		this.cask_number = in.readString();
		this.cask_type = in.readString();
		this.vintage_year = in.readInt();
		this.strength_unit = in.readString();
		this.strength = in.readString();
		this.bottleCount = in.readInt();
		this.rating = in.readString();
		this.votes = in.readInt();
		this.bottle_date_year = in.readInt();
		this.otherreleases = in.readString();
		this.bottlerString = in.readString();
		// The class loader lets readParcelable find the Bottler class named in the parcel.
		this.bottlerObject = in.readParcelable(Bottler.class.getClassLoader());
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
		this.value = in.readParcelable(Value.class.getClassLoader());
		this.district = in.readString();
		this.region = in.readString();
		this.bottler_serie = in.readString();
		this.collection_count = in.readInt();
		this.wishlist_count = in.readInt();
		this.bottle_count = in.readInt();
		this.type = in.readString();
		this.itemsforsale = in.readInt();
		this.brand = in.readParcelable(Brand.class.getClassLoader());
		this.userrating = in.readParcelable(Rating.class.getClassLoader());
		this.wishlistId = in.readInt();
		this.photos = in.createTypedArrayList(Photo.CREATOR);
		this.distilleries = in.createTypedArrayList(Distillery.CREATOR);
	}
}
