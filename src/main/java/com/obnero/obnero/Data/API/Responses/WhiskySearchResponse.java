package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Whisky;

import java.util.List;

/**
 * One page of whiskies in data, with total counting all matches. years, bottled, strength and
 * casknumbers list the values found over all matches, for the search filters.
 */
public class WhiskySearchResponse extends BaseResponse {
    int total;
    List<Whisky> data;
    List<Integer> years;
    List<Integer> bottled;
    List<String> strength;
    List<String> casknumbers;

    public int getTotal() {
        return total;
    }

    public List<Whisky> getData() {
        return data;
    }

    public List<Integer> getYears() {
        return years;
    }

    public List<Integer> getBottled() {
        return bottled;
    }

    public List<String> getStrength() {
        return strength;
    }

    public List<String> getCasknumbers() {
        return casknumbers;
    }
}
