/*
 * Base for request bodies; when Jackson reads any subclass, it skips unknown JSON properties.
 */
package com.obnero.obnero.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseRequest {
    protected static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
}
