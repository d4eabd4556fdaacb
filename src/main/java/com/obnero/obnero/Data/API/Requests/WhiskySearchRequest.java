/*
 * Search parameters serialized with every JSON key named explicitly. Int fields left at 0 and
 * String fields left null are omitted, so only the filters that were set appear in the JSON. The
 * constructors set page, query and perpage in growing combinations. strength, year, cask_number
 * and bottled are set only through setters.
 */
package com.obnero.obnero.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WhiskySearchRequest extends BaseRequest {
    /**
     * A page of 0 counts as unset and is left out; page 1 is sent as "page":1.
     */
    @JsonProperty("page")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private int page;
    @JsonProperty("perpage")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private int perpage;
    @JsonProperty("query")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String query;
    @JsonProperty("strength")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String strength;
    @JsonProperty("year")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private int year;
    @JsonProperty("cask_number")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String cask_number;
    @JsonProperty("bottled")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private int bottled;


    public WhiskySearchRequest() {
    }

    public WhiskySearchRequest(String query) {
        this.query = query;
    }

    /**
     * Sets page without perpage, so perpage stays 0 and is not written.
     */
    public WhiskySearchRequest(int page, String query) {
        this.page = page;
        this.query = query;
    }

    public WhiskySearchRequest(int page, String query, int perpage) {
        this.page = page;
        this.perpage = perpage;
        this.query = query;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setBottled(int bottled) {
        this.bottled = bottled;
    }

    public int getYear() {
        return year;
    }

    /**
     * Parses the text with Integer.valueOf: "1998" stores 1998. Null or non-numeric text such as
     * "19x8" throws NumberFormatException and leaves year unchanged. "0" parses, but is then left
     * out of the JSON like an unset year.
     */
    public void setYear(String year) {
        this.year = Integer.valueOf(year);
    }

    public String getCask_number() {
        return cask_number;
    }

    public void setCask_number(String cask_number) {
        this.cask_number = cask_number;
    }

    public int getBottled() {
        return bottled;
    }

    /**
     * Parses the same way as setYear(String): "2010" stores 2010, and non-numeric text throws
     * before bottled changes.
     */
    public void setBottled(String bottled) {
        this.bottled = Integer.valueOf(bottled);
    }
}
