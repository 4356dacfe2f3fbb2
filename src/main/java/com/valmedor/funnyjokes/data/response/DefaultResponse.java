/*
 * A reply whose response value is read through JsonTreeDeserializer into a String, alongside the
 * success flag and message.
 */
package com.valmedor.funnyjokes.data.response;

import app.core.error.json.JsonTreeDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class DefaultResponse extends BaseResponse {

    @JsonProperty("response")
    @JsonDeserialize(using = JsonTreeDeserializer.class)
    public String response;
}
