/*
 * Declares the server's REST endpoints for Retrofit: each method maps to one HTTP request, with
 * @Path values filling URL placeholders, @Query values appended to the query string and @Body
 * objects turned into JSON by the Jackson converter that RestHelper installs. Calling a method
 * only creates a Call; nothing is sent until the caller executes or enqueues it. Paths starting
 * with / resolve from the host root, the two without one resolve against the base URL's path, and
 * fixed query text in a path stays ahead of any @Query values. Several methods share a path and
 * differ only in their decoded type.
 */
package com.obnero.obnero.Data.API;

import com.obnero.obnero.Controllers.Fragments.EmptyResponse;
import com.obnero.obnero.Data.API.Requests.AddCollectionListRequest;
import com.obnero.obnero.Data.API.Requests.AddToCollectionRequest;
import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.ChangePasswordRequest;
import com.obnero.obnero.Data.API.Requests.ForgotPasswordRequest;
import com.obnero.obnero.Data.API.Requests.FriendRequestPostRequest;
import com.obnero.obnero.Data.API.Requests.FriendRequestResponseRequest;
import com.obnero.obnero.Data.API.Requests.MyCollectionDeleteRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.RegisterRequest;
import com.obnero.obnero.Data.API.Requests.RegisterResultRequest;
import com.obnero.obnero.Data.API.Requests.SettingRequest;
import com.obnero.obnero.Data.API.Requests.ShoplinkRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Requests.SubscribeRequest;
import com.obnero.obnero.Data.API.Requests.TokenRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyAddPostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyNotePostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyRatingPostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskySearchRequest;
import com.obnero.obnero.Data.API.Responses.ActivityResponse;
import com.obnero.obnero.Data.API.Responses.AddCollectionListResponse;
import com.obnero.obnero.Data.API.Responses.BottlerSeriesResponse;
import com.obnero.obnero.Data.API.Responses.CountryListResponse;
import com.obnero.obnero.Data.API.Responses.CurrencyResponse;
import com.obnero.obnero.Data.API.Responses.ForgotPasswordResponse;
import com.obnero.obnero.Data.API.Responses.LanguagesResponse;
import com.obnero.obnero.Data.API.Responses.MemberSearchResponse;
import com.obnero.obnero.Data.API.Responses.MyCollectionListsResponse;
import com.obnero.obnero.Data.API.Responses.MyCollectionResponse;
import com.obnero.obnero.Data.API.Responses.NoteSingleResponse;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.API.Responses.RatingListResponse;
import com.obnero.obnero.Data.API.Responses.ShoplinkPostResponse;
import com.obnero.obnero.Data.API.Responses.ShopsResponse;
import com.obnero.obnero.Data.API.Responses.TopListsResponse;
import com.obnero.obnero.Data.API.Responses.UpdateAvatarResponse;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyAddPostResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyBottlersResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotePostResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotesResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchLabelResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyShopLinkResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySingleResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyTypesResponse;
import com.obnero.obnero.Data.Objects.AuthData;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RestClient {
    /**
     * perPage is a primitive int, so perpage is always sent; no page parameter is sent at all.
     */
    @GET("/api/v1/countries")
    @Headers("Content-Type:application/json")
    Call<CountryListResponse> countries(@Query("perpage") int perPage);

    /**
     * The reply is decoded with ForgotPasswordResponse, the same type forgotPassword uses.
     */
    @POST("/api/v1/user/register")
    @Headers("Content-Type:application/json")
    Call<ForgotPasswordResponse> register(@Body RegisterRequest request);

    /**
     * No parameters; generalActivity and friendActivity differ only in path and share
     * ActivityResponse.
     */
    @GET("/api/v1/users/activity")
    @Headers("Content-Type:application/json")
    Call<ActivityResponse> generalActivity();

    @GET("/api/v1/user/friends/activities")
    @Headers("Content-Type:application/json")
    Call<ActivityResponse> friendActivity();

    /**
     * Both values are primitives and always sent, so the caller must supply page and page size
     * explicitly.
     */
    @GET("/api/v1/companies/shops")
    @Headers("Content-Type:application/json")
    Call<ShopsResponse> shops(@Query("page") int page, @Query("perpage") int perPage);

    /**
     * With Integer parameters Retrofit leaves a null value out of the query string entirely, so
     * currencies(null, null) sends neither page nor perpage.
     */
    @GET("/api/v1/currencies")
    @Headers("Content-Type:application/json")
    Call<CurrencyResponse> currencies(@Query("page") Integer page, @Query("perpage") Integer perPage);

    /**
     * The trailing slash is part of the path as written and is sent as is.
     */
    @GET("/api/v1/user/")
    @Headers("Content-Type:application/json")
    Call<UserResponse> currentUser();

    @GET("/api/v1/languages")
    @Headers("Content-Type:application/json")
    Call<LanguagesResponse> languages(@Query("page") Integer page, @Query("perpage") Integer perPage);

    @POST("/api/v1/user/update-notification-token")
    @Headers("Content-Type:application/json")
    Call<UserResponse> updateToken(@Body TokenRequest request);

    /**
     * No JSON header here: the multipart body sets its own content type with a boundary, and the
     * form field name comes from how the MultipartBody.Part was created.
     */
    @Multipart
    @POST("/api/v1/user/avatar")
    Call<UpdateAvatarResponse> updateAvatar(@Part MultipartBody.Part avatar);

    @POST("/api/v1/user/settings")
    @Headers("Content-Type:application/json")
    Call<UserResponse> updateSettings(@Body SettingRequest request);

    /**
     * The relation[] pairs are fixed in the path and go out on every call; each filter below is
     * appended after them and omitted when null, so myCollection(1, 20, null, null, null, null,
     * null, null, null) adds only page=1 and perpage=20.
     */
    @GET("/api/v1/user/collection?&relation[]=whisky.distilleries&&relation[]=whisky.bottler")
    @Headers("Content-Type:application/json")
    Call<MyCollectionResponse> myCollection(@Query("page") Integer page,
                                            @Query("perpage") Integer perpage,
                                            @Query("whisky_id") Integer whiskyId,
                                            @Query("collection_list_id") Integer collectionId,
                                            @Query("distillery_id") Integer distilleryId,
                                            @Query("bottler_id") Integer bottlerId,
                                            @Query("status") String status,
                                            @Query("sortby") String sortby,
                                            @Query("direction") String direction);

    /**
     * friendId fills {id}; otherwise the same paging as myCollectionLists.
     */
    @GET("/api/v1/user/collection/lists/{id}")
    @Headers("Content-Type:application/json")
    Call<MyCollectionListsResponse> friendCollectionLists(@Path("id") int friendId,
                                                          @Query("page") Integer page,
                                                          @Query("perpage") Integer perpage);

    @GET("/api/v1/user/collection/lists")
    @Headers("Content-Type:application/json")
    Call<MyCollectionListsResponse> myCollectionLists(@Query("page") Integer page,
                                                      @Query("perpage") Integer perpage);

    /**
     * Same fixed relations and optional filters as myCollection, with friendId inserted into the
     * path.
     */
    @GET("/api/v1/user/collection/{id}?&relation[]=whisky.distilleries&&relation[]=whisky.bottler")
    @Headers("Content-Type:application/json")
    Call<MyCollectionResponse> friendCollection(@Path("id") int friendId,
                                                @Query("page") Integer page,
                                                @Query("perpage") Integer perpage,
                                                @Query("whisky_id") Integer whiskyId,
                                                @Query("collection_list_id") Integer collectionId,
                                                @Query("distillery_id") Integer distilleryId,
                                                @Query("bottler_id") Integer bottlerId,
                                                @Query("status") String status,
                                                @Query("sortby") String sortby,
                                                @Query("direction") String direction);

    @GET("/api/v1/toplists")
    @Headers("Content-Type:application/json")
    Call<TopListsResponse> topLists();

    /**
     * Entries come back in the same response shape as whiskySearch.
     */
    @GET("/api/v1/toplist/{id}")
    @Headers("Content-Type:application/json")
    Call<WhiskySearchResponse> topList(@Path("id") int listId, @Query("page") int page, @Query("perpage") int perpage);

    /**
     * createCollectionList and updateCollectionList send the same request type; the update POSTs
     * to a path carrying the list id.
     */
    @POST("/api/v1/user/collection/list")
    @Headers("Content-Type:application/json")
    Call<AddCollectionListResponse> createCollectionList(@Body AddCollectionListRequest request);

    /**
     * The relation[] values are fixed, so every single-whisky fetch carries brand, userrating and
     * bottler.
     */
    @GET("/api/v1/whisky/{id}?relation[]=brand&relation[]=userrating&relation[]=bottler")
    @Headers("Content-Type:application/json")
    Call<WhiskySingleResponse> whiskySingle(@Path("id") int id);

    /**
     * whiskyReviews requests this same path but decodes the reply into WhiskyNotesResponse
     * instead.
     */
    @GET("/api/v1/whisky/{id}/ratings")
    @Headers("Content-Type:application/json")
    Call<RatingListResponse> whiskySingleRatings(@Path("id") int id);

    @GET("/api/v1/whisky/{id}/shoplinks")
    @Headers("Content-Type:application/json")
    Call<WhiskyShopLinkResponse> whiskyShoplinks(@Path("id") int id);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky/{id}/shoplink")
    Call<ShoplinkPostResponse> postShoplink(@Path("id") int whiskyId, @Body ShoplinkRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/user/collection/list/{id}")
    Call<AddCollectionListResponse> updateCollectionList(@Path("id") int id, @Body AddCollectionListRequest request);

    /**
     * No body is sent; the reply is decoded as EmptyResponse.
     */
    @DELETE("/api/v1/user/collection/list/{id}")
    @Headers("Content-Type:application/json")
    Call<EmptyResponse> deleteCollectionList(@Path("id") int id);

    @DELETE("/api/v1/whisky/{id}/wishlist")
    @Headers("Content-Type:application/json")
    Call<EmptyResponse> deleteFromWishlist(@Path("id") int id);

    @GET("/api/v1/user/wishlist/{id}")
    @Headers("Content-Type:application/json")
    Call<WhiskySearchResponse> friendWishlist(@Path("id") int friendId,
                                              @Query("page") Integer page,
                                              @Query("perpage") Integer perpage);

    @GET("/api/v1/user/wishlist")
    @Headers("Content-Type:application/json")
    Call<WhiskySearchResponse> myWishlist(@Query("page") Integer page,
                                          @Query("perpage") Integer perpage);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky/{id}/suggest")
    Call<WhiskyAddPostResponse> suggestEdit(@Path("id") int whiskyId, @Body WhiskyAddPostRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky/{id}/wishlist")
    Call<WhiskySearchResponse> addToWishlist(@Path("id") int whiskyId);

    /**
     * updateCollection sends the same request type to a path that also names the collection entry.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky/{id}/collection")
    Call<WhiskySearchResponse> addToCollection(@Path("id") int whiskyId, @Body AddToCollectionRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky/{id}/collection/{collection_id}")
    Call<WhiskySearchResponse> updateCollection(@Path("id") int whiskyId,
                                                @Path("collection_id") int collectionId,
                                                @Body AddToCollectionRequest request);

    @HTTP(method = "DELETE", path = "/api/v1/whisky/{id}/collection", hasBody = true)
    @Headers("Content-Type:application/json")
    Call<ForgotPasswordResponse> removeFromCollection(@Path("id") int whiskyId,
                                                      @Body MyCollectionDeleteRequest request);

    /**
     * authenticate, socialLogin and refreshToken all decode into AuthData.
     */
    @POST("/api/v1/auth/authorize")
    @Headers("Content-Type:application/json")
    Call<AuthData> authenticate(@Body AuthenticateRequest request);

    @POST("/api/v1/auth/social")
    @Headers("Content-Type:application/json")
    Call<AuthData> socialLogin(@Body SocialLoginRequest request);

    @POST("/api/v1/auth/refresh")
    @Headers("Content-Type:application/json")
    Call<AuthData> refreshToken(@Body RefreshTokenRequest request);

    /**
     * bottlers, bottlerFilters and bottlersFilter issue the identical GET; only the decoded type
     * differs, WhiskyBottlersResponse for bottlers and bottlersFilter and WhiskyTypesResponse for
     * bottlerFilters.
     */
    @GET("/api/v1/bottlers")
    @Headers("Content-Type:application/json")
    Call<WhiskyBottlersResponse> bottlers(@Query("page") int page, @Query("perpage") int perPage);

    @GET("/api/v1/bottlers")
    @Headers("Content-Type:application/json")
    Call<WhiskyTypesResponse> bottlerFilters(@Query("page") int page, @Query("perpage") int perPage);

    /**
     * Decoded into WhiskyTypesResponse, the same type as types and bottlerFilters.
     */
    @GET("/api/v1/distilleries")
    @Headers("Content-Type:application/json")
    Call<WhiskyTypesResponse> distilleries(@Query("page") int page, @Query("perpage") int perPage);

    @GET("/api/v1/bottlers")
    @Headers("Content-Type:application/json")
    Call<WhiskyBottlersResponse> bottlersFilter(@Query("page") int page, @Query("perpage") int perPage);

    @GET("/api/v1/whisky/types")
    @Headers("Content-Type:application/json")
    Call<WhiskyTypesResponse> types();

    /**
     * memberSearch posts the same WhiskySearchRequest body to a different path and decodes into
     * MemberSearchResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/search")
    Call<WhiskySearchResponse> whiskySearch(@Body WhiskySearchRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/search/member")
    Call<MemberSearchResponse> memberSearch(@Body WhiskySearchRequest request);

    /**
     * Overloaded: this form omits language_id, while the four-argument form always sends it
     * because languageId is a primitive int.
     */
    @GET("/api/v1/whisky/{id}/notes")
    @Headers("Content-Type:application/json")
    Call<WhiskyNotesResponse> whiskyNotes(@Path("id") int whiskyId, @Query("page") Integer page,
                                          @Query("perpage") Integer perpage);

    @GET("/api/v1/whisky/{id}/ratings")
    @Headers("Content-Type:application/json")
    Call<WhiskyNotesResponse> whiskyReviews(@Path("id") int whiskyId, @Query("page") Integer page,
                                            @Query("perpage") Integer perpage);

    @GET("/api/v1/whisky/{id}/notes")
    @Headers("Content-Type:application/json")
    Call<WhiskyNotesResponse> whiskyNotes(@Path("id") int whiskyId, @Query("page") Integer page,
                                          @Query("perpage") Integer perpage, @Query("language_id") int languageId);

    /**
     * noteSingle and whiskyNoteOriginal reuse the notes path and narrow it with note_id;
     * noteSingle sends no page or perpage.
     */
    @GET("/api/v1/whisky/{id}/notes")
    @Headers("Content-Type:application/json")
    Call<NoteSingleResponse> noteSingle(@Path("id") int whiskyId, @Query(value = "note_id") int noteId);

    /**
     * original is a primitive boolean, sent as original=true or original=false on every call.
     */
    @GET("/api/v1/whisky/{id}/notes")
    @Headers("Content-Type:application/json")
    Call<WhiskyNotesResponse> whiskyNoteOriginal(@Path("id") int whiskyId, @Query(value = "note_id") int noteId,
                                                 @Query(value = "page") Integer page,
                                                 @Query(value = "perpage") Integer perPage,
                                                 @Query(value = "original") boolean original);

    /**
     * Multipart upload of one file part; the part's name and media type come from the
     * MultipartBody.Part passed in.
     */
    @Multipart
    @POST("/api/v1/search/photo")
    Call<WhiskySearchLabelResponse> whiskyByLabel(@Part MultipartBody.Part file);

    /**
     * No leading slash, so this resolves against the base URL's path; Retrofit URL-encodes barcode
     * into {barcode} and rejects a null value.
     */
    @GET("api/v1/whisky/barcode/{barcode}?relation[]=brand")
    @Headers("Content-Type:application/json")
    Call<WhiskySearchResponse> whiskyByBarcode(@Path("barcode") String barcode);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky/{id}/note")
    Call<WhiskyNotePostResponse> whiskyNote(@Path("id") int whiskyId, @Body WhiskyNotePostRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/search/contained-result")
    Call<UserResponse> registerResult(@Body RegisterResultRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky/{id}/rate")
    Call<WhiskyNotePostResponse> whiskyRate(@Path("id") int whiskyId, @Body WhiskyRatingPostRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/whisky")
    Call<WhiskyAddPostResponse> addWhisky(@Body WhiskyAddPostRequest whiskyAddPostRequest);

    /**
     * change_id travels as its own form part beside the file part, so the caller wraps the id in a
     * RequestBody.
     */
    @Multipart
    @POST("/api/v1/whisky/upload-photo")
    Call<WhiskyAddPostResponse> addPhoto(@Part(value = "change_id") RequestBody changeId,
                                         @Part MultipartBody.Part file);

    /**
     * sendFriendRequest, respondToRequest, getFriends and pendingFriendRequests all decode into
     * PendingFriendRequestsResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/user/friends/request")
    Call<PendingFriendRequestsResponse> sendFriendRequest(@Body FriendRequestPostRequest friendRequestPostRequest);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/user/friend/respond")
    Call<PendingFriendRequestsResponse> respondToRequest(@Body FriendRequestResponseRequest respond);

    @GET("/api/v1/user/{id}/friends")
    @Headers("Content-Type:application/json")
    Call<PendingFriendRequestsResponse> getFriends(@Path("id") int userId, @Query("page") int page,
                                                   @Query("perpage") int perPage);

    /**
     * Also written without a leading slash, so it too resolves against the base URL's path.
     */
    @GET("api/v1/user/friends/pending")
    @Headers("Content-Type:application/json")
    Call<PendingFriendRequestsResponse> pendingFriendRequests();


    /**
     * Call<Object> has no typed response class: Jackson turns the JSON into plain maps, lists and
     * scalars.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/user/change-password")
    Call<Object> changePassword(@Body ChangePasswordRequest request);

    @Headers("Content-Type:application/json")
    @POST("/api/v1/user/remove-account")
    Call<EmptyResponse> removeAccount();

    @Headers("Content-Type:application/json")
    @POST("/api/v1/search/subscribe")
    Call<UserResponse> subscribeToBottle(@Body SubscribeRequest subscribeRequest);

    @POST("/api/v1/user/forgot-password")
    @Headers("Content-Type:application/json")
    Call<ForgotPasswordResponse> forgotPassword(@Body ForgotPasswordRequest request);

    /**
     * user_id fills {id}; the reply uses the same UserResponse type as currentUser.
     */
    @GET("/api/v1/user/{id}")
    @Headers("Content-Type:application/json")
    Call<UserResponse> userSingle(@Path("id") int user_id);

    /**
     * bottler_id selects the bottler; page and perpage are primitives and always sent.
     */
    @GET("/api/v1/bottler/{id}/bottlerseries")
    @Headers("Content-Type:application/json")
    Call<BottlerSeriesResponse> bottlerSeries(@Path("id") int bottler_id, @Query("page") int page, @Query("perpage") int perpage);

    /**
     * Same request as friendWishlist, with the user id as the path value.
     */
    @GET("/api/v1/user/wishlist/{id}")
    @Headers("Content-Type:application/json")
    Call<WhiskySearchResponse> userWishlist(@Path("id") int user_id, @Query("page") Integer page, @Query("perpage") Integer perPage);
}
