/*
 * A mutable holder filled through setters. Every field starts at its Java default, so page,
 * perpage and every filter id are 0 and status, sortby and direction are null until they are set.
 */
package com.obnero.obnero.Data.API.Requests;

/**
 * Paging, filters and sort order of a collection page. CollectionService sends them as query
 * parameters; an id of 0 means no filter and a null string is left out.
 */
public class MyCollectionPostRequest extends BaseRequest {
    /**
     * page and perpage start at 0 like the ids, so a caller that wants paging sets both.
     */
    int page;
    int perpage;
    int whisky_id;
    int collection_list_id;
    int distillery_id;
    int bottler_id;
    String status;
    String sortby;
    String direction;

    public int getPage() {
        return page;
    }

    /**
     * There is no range check: any int, 0 or negative included, is stored as given.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public int getWhisky_id() {
        return whisky_id;
    }

    /**
     * Passing 0 clears this filter again, since 0 is the no-filter value; the other id setters
     * work the same way.
     */
    public void setWhisky_id(int whisky_id) {
        this.whisky_id = whisky_id;
    }

    public int getCollection_list_id() {
        return collection_list_id;
    }

    public void setCollection_list_id(int collection_list_id) {
        this.collection_list_id = collection_list_id;
    }

    public int getDistillery_id() {
        return distillery_id;
    }

    public void setDistillery_id(int distillery_id) {
        this.distillery_id = distillery_id;
    }

    public int getBottler_id() {
        return bottler_id;
    }

    public void setBottler_id(int bottler_id) {
        this.bottler_id = bottler_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSortby() {
        return sortby;
    }

    public void setSortby(String sortby) {
        this.sortby = sortby;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * Stored as given, so passing null drops it from the query again, as with status and sortby.
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }
}
