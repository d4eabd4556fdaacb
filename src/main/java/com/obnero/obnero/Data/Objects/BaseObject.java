/*
 * Empty abstract base type marked so Jackson ignores unknown JSON properties.
 */
package com.obnero.obnero.Data.Objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings({"WeakerAccess", "unused"})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseObject {
}
