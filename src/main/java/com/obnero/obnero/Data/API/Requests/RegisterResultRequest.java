/*
 * Request body pairing a storage_id string with a contained_result flag. The two-argument
 * constructor sets both fields. The empty constructor leaves storage_id null and the flag false,
 * so the setters can fill them in afterwards.
 */
package com.obnero.obnero.Data.API.Requests;

public class RegisterResultRequest extends BaseRequest {
    String storage_id;
    boolean contained_result;

    public RegisterResultRequest() {
    }

    public RegisterResultRequest(String storage_id, boolean contained_result) {
        this.storage_id = storage_id;
        this.contained_result = contained_result;
    }

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storage_id) {
        this.storage_id = storage_id;
    }

    public boolean isContained_result() {
        return contained_result;
    }

    public void setContained_result(boolean contained_result) {
        this.contained_result = contained_result;
    }
}
