/*
 * Retrofit endpoints for the joke backend, both sent as form-encoded POSTs: fetchUpdates passes a
 * package name and last update time for a JokeListResponse, and vote posts a vote type for a joke
 * id.
 */
package com.valmedor.funnyjokes.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.valmedor.funnyjokes.data.response.JokeListResponse;
import com.valmedor.funnyjokes.data.response.VoteResponse;

public interface JokeService {

    @FormUrlEncoded
    @POST("update/")
    retrofit2.Call<JokeListResponse> fetchUpdates(
            @Field("package") String packageName,
            @Field("last_update_time") long lastUpdateTime);

    @FormUrlEncoded
    @POST("vote/")
    retrofit2.Call<VoteResponse> vote(
            @Field("id") final int id,
            @Field("type") final String vote);

}
