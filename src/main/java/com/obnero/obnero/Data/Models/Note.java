/*
 * Holds one tasting note as read from JSON with Jackson. It carries the ids linking it to a
 * whisky, a language and a user, a privacy flag, numeric scores for nose, initial taste, finish
 * and slaintemhath, free text for each stage, an embedded User, and rating data. Most members are
 * plain accessors. The JSON "rating" field goes through setRating, which stores it either as a
 * Rating object or as an int, depending on its shape.
 */
package com.obnero.obnero.Data.Models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;

public class Note extends BaseModel{

    int id;

    int whisky_id;

    int language_id;

    int user_id;

    String type;

    /**
     * "private" is a Java keyword, so the JSON key "private" is bound to isPrivate explicitly.
     */
    @JsonProperty("private")
    boolean isPrivate;

    String message;

    int nose;

    int initial_taste;

    int finish;

    int slaintemhath;

    String nose_text;

    String taste_text;

    String finish_text;

    /**
     * rating and ratingNumber are two holders for the same JSON field. A single value from
     * setRating fills only one of them, leaving rating null or ratingNumber at 0 unless something
     * else set it.
     */
    Rating rating;
    /**
     * Not filled by setRating; only setWeightedrate changes it.
     */
    int weightedrate;
    int ratingNumber;

    User user;

    String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWhisky_id() {
        return whisky_id;
    }

    public void setWhisky_id(int whisky_id) {
        this.whisky_id = whisky_id;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNose() {
        return nose;
    }

    public void setNose(int nose) {
        this.nose = nose;
    }

    public int getInitial_taste() {
        return initial_taste;
    }

    public void setInitial_taste(int initial_taste) {
        this.initial_taste = initial_taste;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getNose_text() {
        return nose_text;
    }

    public void setNose_text(String nose_text) {
        this.nose_text = nose_text;
    }

    public String getTaste_text() {
        return taste_text;
    }

    public void setTaste_text(String taste_text) {
        this.taste_text = taste_text;
    }

    public String getFinish_text() {
        return finish_text;
    }

    public void setFinish_text(String finish_text) {
        this.finish_text = finish_text;
    }

    public int getSlaintemhath() {
        return slaintemhath;
    }

    public void setSlaintemhath(int slaintemhath) {
        this.slaintemhath = slaintemhath;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The JSON "rating" value can arrive in more than one shape. A nested object arrives as a
     * LinkedHashMap and is converted to Rating, and an Integer goes to ratingNumber. A null or any
     * other type leaves both fields as they were, so a rating in an unexpected shape is dropped
     * silently.
     */
    @JsonSetter("rating")
    public void setRating(Object loadRating){
        // A new ObjectMapper is created on every call. convertValue uses Jackson's normal binding
        // to turn the map into Rating or the number into Integer.
        ObjectMapper mapper = new ObjectMapper();

        // A null value returns without touching either rating field.
        if(loadRating!=null){
            if(loadRating instanceof LinkedHashMap){
                this.rating = mapper.convertValue(loadRating, Rating.class);
            }else if(loadRating instanceof Integer){
                // The converted Integer is unboxed into the int field.
                this.ratingNumber = mapper.convertValue(loadRating, Integer.class);
            }
        }
    }

    /**
     * Returns null when the JSON rating arrived as a plain number; in that case use
     * getRatingNumber.
     */
    public Rating getRating() {
        return rating;
    }

    /**
     * Returns 0 when the rating arrived as an object and setRatingNumber was never called.
     */
    public int getRatingNumber() {
        return ratingNumber;
    }

    public void setRatingNumber(int ratingNumber) {
        this.ratingNumber = ratingNumber;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getWeightedrate() {
        return weightedrate;
    }

    public void setWeightedrate(int weightedrate) {
        this.weightedrate = weightedrate;
    }
}
