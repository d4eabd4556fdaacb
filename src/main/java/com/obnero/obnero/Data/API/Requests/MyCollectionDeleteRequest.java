package com.obnero.obnero.Data.API.Requests;

/**
 * Id of the collection entry to remove from the whisky named in the path.
 */
public class MyCollectionDeleteRequest extends BaseRequest {
    int collection_id;

    public MyCollectionDeleteRequest(int collection_id) {
        this.collection_id = collection_id;
    }

    public int getCollection_id() {
        return collection_id;
    }
}
