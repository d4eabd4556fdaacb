package com.obnero.obnero.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * A collection entry: bottle status, price paid and the ids of the collection lists it belongs
 * to.
 */
public class AddToCollectionRequest extends BaseRequest {
    String status;
    /**
     * A price of 0.0 (never set) is omitted.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    double paid;
    List<Integer> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
