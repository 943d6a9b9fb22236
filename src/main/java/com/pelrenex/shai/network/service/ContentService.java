/*
 * Declares the Retrofit calls for app content: hierarchies, profiles, landmarks, events, groups
 * and posts, news, alerts, reports, mail, crowd-wisdom questions and answers, walk-with-me
 * sessions, push registration and attachments. Reads are parsed into the typed classes in the
 * results package. Most writes take an untyped Map<String, Object> body, so its keys must match
 * the server's by hand. Calls that return Void discard the body, and the caller judges the outcome
 * from the HTTP status alone.
 */
package com.pelrenex.shai.network.service;

import com.pelrenex.shai.network.service.results.AlertResponse;
import com.pelrenex.shai.network.service.results.AttachmentResponse;
import com.pelrenex.shai.network.service.results.EmailResponse;
import com.pelrenex.shai.network.service.results.EventResponse;
import com.pelrenex.shai.network.service.results.GroupPostResponse;
import com.pelrenex.shai.network.service.results.GroupResponse;
import com.pelrenex.shai.network.service.results.HierarchyResponse;
import com.pelrenex.shai.network.service.results.LandmarkResponse;
import com.pelrenex.shai.network.service.results.NewsItemResponse;
import com.pelrenex.shai.network.service.results.ProfileResponse;
import com.pelrenex.shai.network.service.results.QuestionResponse;
import com.pelrenex.shai.network.service.results.ReportResponse;
import com.pelrenex.shai.network.service.results.WalkWithMeResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContentService {

    /**
     * Returns the whole list in one call, since no paging parameters are sent.
     */
    @GET("hierarchies/")
    Call<List<HierarchyResponse>> getHierarchies();

    /**
     * No response type is declared for the health reply, so it is parsed into a generic map and
     * read by key.
     */
    @GET("internal/health")
    Call<Map<String, Object>> getHealth();

    @GET("users/profile")
    Call<ProfileResponse> getProfile();

    @GET("landmarks/")
    Call<List<LandmarkResponse>> getLandmarks();

    @GET("events/")
    Call<List<EventResponse>> getEvents();
    @GET("events/{id}")
    Call<EventResponse> getEvent(@Path("id") String id);
    @POST("events/")
    Call<EventResponse> createEvent(@Body Map<String, Object> event);

    @GET("groups/")
    Call<List<GroupResponse>> getGroups();

    /**
     * Void means the response body is not read, so only the HTTP status reports success.
     */
    @DELETE("groups/{id}")
    Call<Void> deleteGroup(@Path("id") String id);

    @POST("groups/")
    Call<GroupResponse> postGroup(@Body Map<String, Object> groupFields);

    /**
     * An update is a POST on the item path rather than a PUT or PATCH.
     */
    @POST("groups/{id}")
    Call<GroupResponse> updateGroup(@Path("id") String id, @Body Map<String, Object> groupFields);

    @POST("groups/posts")
    Call<GroupPostResponse> createGroupPost(@Body Map<String, Object> postFields);


    @POST("news/")
    Call<NewsItemResponse> createNewsItem(@Body Map<String, Object> newsFields);
    @GET("news/")
    Call<List<NewsItemResponse>> getNewsItems();
    @GET("news/{id}")
    Call<NewsItemResponse> getNewsItem(@Path("id") String id);

    @POST("users/location")
    Call<Void> updateUserLocation(@Body Map<String, Object> location);

    @POST("support")
    Call<Void> postFeedback(@Body Map<String, Object> feedback);

    /**
     * folder is sent as the types query parameter, and the mails arrive wrapped in an
     * EmailResponse rather than as a bare list.
     */
    @GET("mails/")
    Call<EmailResponse> getMails(@Query("types") String folder);
    @GET("crowdWisdom/questions/")
    Call<List<QuestionResponse>> getQuestions();

    @GET("alerts/")
    Call<List<AlertResponse>> getAlerts();
    @POST("alerts/")
    Call<AlertResponse> createAlert(@Body Map<String, Object> createAlertFields);
    @GET("alerts/{id}")
    Call<AlertResponse> getAlert(@Path("id") String id);

    @GET("reports/")
    Call<List<ReportResponse>> getReports();
    @POST("reports/")
    Call<ReportResponse> createReport(@Body Map<String, Object> reportFields);
    @GET("reports/{id}")
    Call<ReportResponse> getReport(@Path("id") String id);

    /**
     * sendMail and saveAsDraft both return a single mail, typed as the MailResponse class nested
     * in EmailResponse.
     */
    @POST("mails/")
    Call<EmailResponse.MailResponse> sendMail(@Body Map<String, Object> mailFields);
    @POST("mails/save")
    Call<EmailResponse.MailResponse> saveAsDraft(@Body Map<String, Object> mailFields);
    /**
     * ids is one string, not a list, so several ids must be combined into it before the call.
     */
    @POST("mails/read")
    Call<Void> readMails(@Query("ids") String ids);
    @DELETE("mails/{id}")
    Call<Void> deleteMail(@Path("id") String id);


    /**
     * The reply to an answer is parsed into a generic map, because no typed class is declared for
     * it.
     */
    @POST("crowdWisdom/answers/")
    Call<Map<String, Object>> postAnswer(@Body Map<String, Object> answerFields);



    /**
     * Starts a walk-with-me session; the location, stop and panic calls below address a session
     * through the id in their path.
     */
    @POST("walkWithMe")
    Call<WalkWithMeResponse> wwmStartSession(@Body Map<String, Object> sessionFields);
    @POST("walkWithMe/{id}/location")
    Call<Void> wwmSendLocation(@Path("id") String id, @Body Map<String, Object> location);
    @POST("walkWithMe/{id}/stop")
    Call<Void> wwmStopSession(@Path("id") String id, @Body Map<String, Object> stopReason);
    @POST("walkWithMe/{id}/panic")
    Call<Void> wwmSendPanic(@Path("id") String id, @Body Map<String, Object> location);

    @POST("push/register")
    Call<Void> registerPush(@Body Map<String, Object> pushData);

    /**
     * Form-encoded, unlike registerPush, which sends a map body; the token goes in a single token
     * field.
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded; charset=UTF-8"})
    @POST("push/unregister")
    Call<Void> unregisterPush(@Field("token") String pushToken);


    /**
     * attachmentIds is a List, so Retrofit repeats the attachmentsIds field once per entry, and an
     * empty list sends no such field.
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded; charset=UTF-8"})
    @POST("attachments")
    Call<List<AttachmentResponse>> postAttachment(@Field("parentId") String parentId, @Field("parentType") String parentType
            , @Field("attachmentsIds") List<String> attachmentIds);

    /**
     * Returns the same ProfileResponse type as getProfile, but for the user whose id is in the
     * path.
     */
    @GET("users/{id}/details/secured")
    Call<ProfileResponse> getSecuredProfile(@Path("id") String id);
}
