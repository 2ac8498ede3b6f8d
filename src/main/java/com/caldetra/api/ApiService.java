/*
 * Declares the school server's Retrofit endpoints, which ApiClient turns into an implementation on
 * the stored server address. Each JSON method sends its JsonObject body and the Authorization
 * header and gets a Call whose reply Gson parses into a JsonObject. uploadFile sends multipart
 * parts without that header and takes its reply as a String through the scalars converter. Nothing
 * is sent until a caller runs the Call with enqueue or execute, and each Call runs only once.
 */
package com.caldetra.api;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The school server's JSON calls. Each posts a JSON body to "api/" + the method name, with the
 * "Authorization" header from AppUtils.getAuthToken, and answers a JSON object holding at least
 * "Status" ("Success" when it worked) and "Message".
 */
public interface ApiService {

    /**
     * A null token leaves the Authorization header out of the request rather than sending an empty
     * one.
     */
    @POST("api/addComment")
    Call<JsonObject> addComment(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Paths have no leading slash, so they resolve under the base address's own path, e.g. a base
     * ending in /school/ gives .../school/api/deleteComment. Retrofit requires that base to end in
     * /.
     */
    @POST("api/deleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/deleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/enableWorkComments")
    Call<JsonObject> enableWorkComments(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A reply with a non-2xx status still reaches onResponse, but body() is then null, so a caller
     * should read Status only after checking the body.
     */
    @POST("api/fetchNoticeDetail")
    Call<JsonObject> fetchNoticeDetail(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/fetchWorkDetail")
    Call<JsonObject> fetchWorkDetail(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The body's field names are set where the caller builds the JsonObject; this interface passes
     * the object through to Gson as it is.
     */
    @POST("api/getClassList")
    Call<JsonObject> getClassList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getClassStudents")
    Call<JsonObject> getClassStudents(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getClassTimeTable")
    Call<JsonObject> getClassTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getComments")
    Call<JsonObject> getComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getDayReport")
    Call<JsonObject> getDayReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A Call can't be run twice, so a retry needs clone() or a fresh call.
     */
    @POST("api/getNotices")
    Call<JsonObject> getNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNotifications")
    Call<JsonObject> getNotifications(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNoticesById")
    Call<JsonObject> getNoticesById(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudentTests")
    Call<JsonObject> getStudentTests(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTeacherNotices")
    Call<JsonObject> getTeacherNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTermStudentTests")
    Call<JsonObject> getTermStudentTests(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getUserNotices")
    Call<JsonObject> getUserNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getWorks")
    Call<JsonObject> getWorks(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * ApiClient's callback executor posts to the main looper, so enqueue callbacks of this and
     * every other method here run on the main thread and may touch views.
     */
    @POST("api/markNotificationAsRead")
    Call<JsonObject> markNotificationAsRead(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/removeNotice")
    Call<JsonObject> removeNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/removeWork")
    Call<JsonObject> removeWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/searchStudent")
    Call<JsonObject> searchStudent(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/sendNoticeSeen")
    Call<JsonObject> sendNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/sendWorkSeen")
    Call<JsonObject> sendWorkSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/submitWorkApproval")
    Call<JsonObject> submitWorkApproval(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/submitWorkRejection")
    Call<JsonObject> submitWorkRejection(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/updateWorkDescription")
    Call<JsonObject> updateWorkDescription(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Uploads one file (form field "file") for the school and user; the body is not read.
     */
    @Multipart
    @POST("api/uploadFile")
    Call<String> uploadFile(@Part("SchoolId") RequestBody schoolId, @Part("UserId") RequestBody userId,
                            @Part MultipartBody.Part file);
}
