package com.caldetra.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls of the file server side (no auth header).
 */
public interface FileService {

    /**
     * Body: FileName, SchoolCode. The playable URL comes back in "Message".
     */
    @POST("api/fetchAudioUrl")
    Call<JsonObject> fetchAudioUrl(@Body JsonObject body);
}
