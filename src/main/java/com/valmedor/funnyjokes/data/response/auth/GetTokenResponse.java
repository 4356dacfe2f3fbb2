/*
 * A token reply whose response value, as in DefaultResponse, is read through JsonTreeDeserializer
 * into a String.
 */
package com.valmedor.funnyjokes.data.response.auth;

import app.core.error.json.JsonTreeDeserializer;

import com.valmedor.funnyjokes.data.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class GetTokenResponse extends BaseResponse {

    @JsonProperty("response")
    @JsonDeserialize(using = JsonTreeDeserializer.class)
    public String response;
}
