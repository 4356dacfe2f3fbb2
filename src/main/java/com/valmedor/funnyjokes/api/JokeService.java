package com.valmedor.funnyjokes.api;

import c.b.c_2;
import c.b.e;
import c.b.o;

import com.valmedor.funnyjokes.data.response.JokeListResponse;
import com.valmedor.funnyjokes.data.response.VoteResponse;

/**
 * Both calls send form-encoded fields under the relative paths shown.
 */
public interface JokeService {

    /**
     * Asks for jokes of this package changed after lastUpdateTime.
     */
    @e
    @o(a = "update/")
    c.b_2<JokeListResponse> fetchUpdates(
            @c_2(a = "package") String packageName,
            @c_2(a = "last_update_time") long lastUpdateTime);

    /**
     * Sends one vote, as a type string, for the joke with this id.
     */
    @e
    @o(a = "vote/")
    c.b_2<VoteResponse> vote(
            @c_2(a = "id") final int id,
            @c_2(a = "type") final String vote);

}
