/*
 * Request body describing a whisky to add; Jackson drops each annotated field from the JSON when
 * it is unset. Ids, bottle_size and strength use NON_DEFAULT, so a value of 0 or 0.0 is left out.
 * Text fields use NON_NULL, so only null is left out and an empty string is still sent. The result
 * is that only the details the caller filled in reach the JSON.
 */
package com.obnero.obnero.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;

public class WhiskyAddPostRequest extends BaseRequest {
    /**
     * name has no inclusion rule of its own, so the ObjectMapper's setting decides whether a null
     * name is written.
     */
    String name;
    /**
     * A value of 0 counts as unset: type_id 0 gives no type_id key, while type_id 3 gives
     * "type_id":3.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int type_id;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int bottler_id;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int bottler_serie_id;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String bottle_date;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String vintage;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int bottle_size;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int distillery_id;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String cask_number;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String cask_type;
    /**
     * A strength of 0.0 is omitted just like the int fields. A value such as 46.0 is sent, and
     * strength_unit goes with it only when that string is not null.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    double strength;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String strength_unit;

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

    public double getStrength() {
        return strength;
    }

    public void setStrength(double strength) {
        this.strength = strength;
    }

    public String getStrength_unit() {
        return strength_unit;
    }

    public void setStrength_unit(String strength_unit) {
        this.strength_unit = strength_unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getBottler_id() {
        return bottler_id;
    }

    public void setBottler_id(int bottler_id) {
        this.bottler_id = bottler_id;
    }

    public int getBottler_serie_id() {
        return bottler_serie_id;
    }

    public void setBottler_serie_id(int bottler_serie_id) {
        this.bottler_serie_id = bottler_serie_id;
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

    public int getBottle_size() {
        return bottle_size;
    }

    public void setBottle_size(int bottle_size) {
        this.bottle_size = bottle_size;
    }

    public int getDistillery_id() {
        return distillery_id;
    }

    public void setDistillery_id(int distillery_id) {
        this.distillery_id = distillery_id;
    }
}
