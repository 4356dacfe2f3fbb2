/*
 * A vote reply whose response value is read as a boolean.
 */
package com.valmedor.funnyjokes.data.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VoteResponse extends BaseResponse {

    @JsonProperty("response")
    public boolean response;
}
