package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Note;

import java.util.List;

/**
 * The notes endpoint filtered by note_id: the note is the first entry of data.
 */
public class NoteSingleResponse extends BaseResponse {
    List<Note> data;

    public List<Note> getData() {
        return data;
    }
}
