package com.obnero.obnero.Data.API.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * Error body of a failed API call. fields maps a request field name to its validation messages,
 * e.g. "email" to ["The email has already been taken."].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WBError {
    String message;
    String error;
    Map<String, List<String>> fields;

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public Map<String, List<String>> getFields() {
        return fields;
    }
}
