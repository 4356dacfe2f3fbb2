/*
 * Base for the API's JSON replies, read by Jackson as a success flag and a message, with unknown
 * fields ignored so that extra keys do not fail parsing.
 */
package com.valmedor.funnyjokes.data.response;

import app.core.error.response.ApiResponse;
import app.core.util.JsonUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements ApiResponse {

    @JsonProperty("success")
    public boolean success;

    @JsonProperty("message")
    public String message;

    @Override
    public boolean isSuccessful() {
        return success;
    }

    @Override
    public String getMessage() {
        // Never returns null: a missing message gives "" and " Saved " gives "Saved".
        return message != null ? message.trim() : "";
    }

    @Override
    public String toString() {
        // Passes getClass(), the runtime class, rather than BaseResponse.
        return JsonUtils.toJson(this, getClass());
    }
}
