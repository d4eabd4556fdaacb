/*
 * Retrofit callback base that passes the body of a successful response to onSuccess and turns
 * every other response into onFailure. On failure, an error body is parsed as JSON into a WBError
 * and wrapped in a WBThrowable. An exception while reading or parsing is passed on unchanged. With
 * no error body, an empty WBThrowable is sent.
 */
package com.obnero.obnero.Data.API;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnero.obnero.Data.API.Responses.WBError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WBCallback<T> implements Callback<T> {
    public static final String INVALID_TOKEN = "INVALID_TOKEN";

    protected abstract void onSuccess(Call<T> call, T body);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    // The error body is expected to carry a WBError as JSON
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The whole error body is read as a string and mapped onto WBError.
                    WBError wbError = objectMapper.readValue(response.errorBody().string(), WBError.class);
                    if (wbError != null) {
                        onFailure(call, new WBThrowable(wbError));
                        return;
                    }
                } catch (Exception e) {
                    onFailure(call, e);
                    return;
                }
            }
            // Reached when there is no error body, or when it parsed to null.
            onFailure(call, new WBThrowable());
        }
    }
}
