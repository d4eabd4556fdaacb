package com.obnero.obnero.Data.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the app's models: a DBFlow model that Jackson fills from API JSON, skipping the keys
 * that a model does not hold.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel extends com.raizlabs.android.dbflow.structure.BaseModel {
}
