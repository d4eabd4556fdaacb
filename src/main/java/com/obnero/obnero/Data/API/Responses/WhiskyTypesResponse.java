package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Type;

import java.util.List;

/**
 * Holds id and name entries (types, distilleries or bottlers) in data as Type.
 */
public class WhiskyTypesResponse extends BaseResponse {
    List<Type> data;

    public List<Type> getData() {
        return data;
    }
}
