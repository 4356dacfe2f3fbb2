/*
 * The reply that delivers jokes, categories, ratings and remote config in one payload, with an
 * updated flag and the server's last update time.
 */
package com.valmedor.funnyjokes.data.response;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.model.RatingModel;
import com.valmedor.funnyjokes.data.model.RemoteConfigModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class JokeListResponse extends BaseResponse {

    /**
     * A list missing from the JSON stays null; a missing updated stays false and a missing
     * last_update_time stays 0.
     */
    @JsonProperty("jokes")
    public List<JokeModel> jokes;

    @JsonProperty("cats")
    public List<CategoryModel> categories;

    @JsonProperty("ratings")
    public List<RatingModel> ratings;

    @JsonProperty("config")
    public List<RemoteConfigModel> config;

    @JsonProperty("updated")
    public boolean updated;

    @JsonProperty("last_update_time")
    public long lastUpdateTimestamp;
}
