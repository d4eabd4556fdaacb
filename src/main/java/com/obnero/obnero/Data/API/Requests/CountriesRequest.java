/*
 * Request holding only a page size, set once at construction.
 */
package com.obnero.obnero.Data.API.Requests;

public class CountriesRequest extends BaseRequest {
    int perpage;

    public CountriesRequest(int perpage) {
        this.perpage = perpage;
    }

}
