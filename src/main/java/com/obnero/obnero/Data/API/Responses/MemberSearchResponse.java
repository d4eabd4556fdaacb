package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.UserSearch;

import java.util.List;

/**
 * One page of matching members in data, with total counting all matches.
 */
public class MemberSearchResponse extends BaseResponse {
    int total;
    List<UserSearch> data;

    public int getTotal() {
        return total;
    }

    public List<UserSearch> getData() {
        return data;
    }
}
