package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Activity;

import java.util.List;

/**
 * Holds the feed entries in events; the field is null, not an empty list, until set.
 */
public class ActivityResponse extends BaseResponse {
    List<Activity> events;

    public List<Activity> getEvents() {
        return events;
    }
}
