package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Note;

import java.util.List;

/**
 * One page of notes or ratings in data, with total counting all of them over every page.
 */
public class WhiskyNotesResponse extends BaseResponse {
    int total;
    List<Note> data;

    public int getTotal() {
        return total;
    }

    public List<Note> getData() {
        return data;
    }
}
