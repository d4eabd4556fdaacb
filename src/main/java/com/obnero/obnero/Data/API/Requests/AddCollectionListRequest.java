package com.obnero.obnero.Data.API.Requests;

/**
 * Name and visibility of a collection list, for creating and for editing one. visibility is
 * "all", "friends" or "private".
 */
public class AddCollectionListRequest extends BaseRequest {
    String name;
    String visibility;

    public AddCollectionListRequest(String name, String visibility) {
        this.name = name;
        this.visibility = visibility;
    }

    public String getName() {
        return name;
    }

    public String getVisibility() {
        return visibility;
    }
}
