/*
 * Pins the arithmetic and state rules of the data models. These cover RatingModel's score from
 * vote counts, JokeModel's single vote and favourite date, and Jackson mapping with short keys and
 * CET dates. They also cover Parcel round trips for CategoryModel, JokeModel and Screen. roundTrip
 * writes an object, rewinds the same Parcel and reads it back through the given CREATOR, so a
 * field that is skipped or read out of order shows up as a mismatch.
 */
package com.valmedor.funnyjokes.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.storage.parcel.ParcelableState;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valmedor.funnyjokes.data.screen.Screen;

import java.time.Instant;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private static void assertRating(RatingModel r, int up, int down, float asFloat, int rating) {
        assertEquals(up, r.getVotesUp());
        assertEquals(down, r.getVotesDown());
        // The float rating is compared with a 0.0001 tolerance, so it must already be rounded as
        // shown.
        assertEquals(asFloat, r.getRatingAsFloat(), 0.0001f);
        assertEquals(rating, r.getRating());
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable p, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the creator read from the start of what was just written.
        parcel.setDataPosition(0);
        T back = (T) creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    /** Rating on a 0..10 scale from the up-vote share, times 100 as an int, recomputed on vote changes. */
    @Test
    public void ratingMaths() throws Exception {
        // Here the rating is 10 * up / (up + down): 3 of 4 gives 7.5, which is stored times 100 as
        // 750.
        assertRating(new RatingModel(1, 3, 1), 3, 1, 7.5f, 750);
        // 1 of 17 is 0.588..., and it is reported as 0.59 and 59, so the float is rounded to two
        // places.
        assertRating(new RatingModel(1, 1, 16), 1, 16, 0.59f, 59);
        // No votes at all gives 0, with no division by zero.
        assertRating(new RatingModel(1, 0, 0), 0, 0, 0f, 0);
        // A negative count reads as 0. With 0 up and 5 down the expected rating is 1.0 and 100,
        // even though 1 up and 16 down above gives 0.59.
        assertRating(new RatingModel(1, -2, 5), 0, 5, 1f, 100);
        assertRating(new RatingModel(1, 4, -1), 4, 0, 10f, 1000);
        // Jackson reads the short keys i, u and d. Changing the down count recomputes the rating:
        // 3 up and 3 down gives 5.0.
        RatingModel r = new ObjectMapper().readValue("{\"i\":9,\"u\":3,\"d\":1}", RatingModel.class);
        r.setVotesDown(3);
        assertRating(r, 3, 3, 5f, 500);
        // setRating does not override the computed value, so 500 stays.
        r.setRating(42);
        assertEquals(500, r.getRating());
    }

    /** One vote per joke, counted in its rating; favourite flag and date move together; JSON dates are CET. */
    @Test
    public void voteFavoriteAndJson() throws Exception {
        JokeModel up = new JokeModel();
        assertFalse(up.isVoted());
        assertTrue(up.voteUp());
        assertTrue(up.voteUp());
        // Repeating voteUp returns true, while voteDown after it returns false, so the first vote
        // sticks.
        assertFalse(up.voteDown());
        assertTrue(up.isVoted() && up.isVotedUp() && !up.isVotedDown());
        // The joke's own rating counts its vote: one up-vote on an empty rating gives 10.0.
        assertRating(up.getRating(), 1, 0, 10f, 1000);
        JokeModel down = new JokeModel();
        assertTrue(down.voteDown());
        assertTrue(down.voteDown());
        assertFalse(down.voteUp());
        assertTrue(down.isVotedDown() && !down.isVotedUp());
        assertRating(down.getRating(), 0, 1, 1f, 100);
        // setVote keeps only the sign: 5 reads as up, and -3 is stored as -1.
        down.setVote((byte) 5);
        assertTrue(down.isVotedUp());
        down.setVote((byte) -3);
        assertEquals(-1, down.getVote());

        up.addToFavorite();
        Date added = up.getAddedToFavoriteDate();
        assertTrue(up.isFavorite() && added != null);
        up.setFavorite(true);
        // setFavorite(true) on a joke that is already a favourite keeps the same Date object.
        assertSame(added, up.getAddedToFavoriteDate());
        up.removeFromFavorite();
        assertFalse(up.isFavorite());
        assertNull(up.getAddedToFavoriteDate());
        // toggleFavorite returns the new state and sets or clears the date with it.
        assertTrue(up.toggleFavorite());
        assertTrue(up.getAddedToFavoriteDate() != null);
        assertFalse(up.toggleFavorite());
        assertNull(up.getAddedToFavoriteDate());

        ObjectMapper mapper = new ObjectMapper();
        // The unknown key extra is ignored. c is read as CET, so 12:00 in January is 11:00 UTC.
        JokeModel joke = mapper.readValue("{\"i\":5,\"k\":2,\"j\":\"abcd\",\"u\":\"x\",\"r\":{\"i\":5,\"u\":1,\"d\":3},"
                + "\"c\":\"2018-01-15 12:00:00\",\"extra\":1}", JokeModel.class);
        assertEquals(Instant.parse("2018-01-15T11:00:00Z"), joke.getCreatedAt().toInstant());
        // The length is that of the joke text abcd, which is 4.
        assertEquals(4, joke.getLength());
        assertFalse(joke.isFavorite() || joke.isVoted());
        assertTrue(joke.voteUp());
        // Voting adds to the parsed rating: 1 up and 3 down becomes 2 and 3, which is 10 * 2 / 5 =
        // 4.0.
        assertRating(joke.getRating(), 2, 3, 4f, 400);
        JokeModel unrated = mapper.readValue("{\"i\":6,\"k\":2,\"j\":\"abc\"}", JokeModel.class);
        // Without an r field, a vote still creates a rating: 0 up and 1 down.
        assertTrue(unrated.voteDown());
        assertRating(unrated.getRating(), 0, 1, 1f, 100);
        CategoryModel category = mapper.readValue("{\"i\":3,\"n\":\"Cats\",\"p\":1,\"j\":10,\"c\":\"2017-12-24 00:30:00\",\"x\":0}",
                CategoryModel.class);
        // 00:30 CET on 24 December is 23:30 UTC on the day before.
        assertEquals(Instant.parse("2017-12-23T23:30:00Z"), category.getCreatedAt().toInstant());
        assertEquals(10, category.getJokeCount());
        assertFalse(category.isSaw());
    }

    /** Categories, jokes (with rating, favourite date, vote), ratings and menu items survive a Parcel. */
    @Test
    public void parcelRoundTrips() throws Exception {
        CategoryModel category = new CategoryModel(3, "Cats", 2, 10, new Date(1500000000000L));
        category.setSaw(true);
        CategoryModel c = roundTrip(category, CategoryModel.CREATOR);
        assertEquals(category.toString(), c.toString());
        assertEquals(category.getCreatedAt(), c.getCreatedAt());
        category.setCreatedAt(null);
        // A null created date comes back as null, not as a default date.
        assertNull(((CategoryModel) roundTrip(category, CategoryModel.CREATOR)).getCreatedAt());

        JokeModel joke = new JokeModel(7, 3, "A joke", "http://x/7", new RatingModel(7, 4, 1), new Date(1500000000123L));
        joke.addToFavorite();
        joke.voteDown();
        // The assignment shows JokeModel implements ParcelableState, which roundTrip still accepts
        // as a Parcelable.
        ParcelableState state = joke;
        JokeModel j = roundTrip(state, JokeModel.CREATOR);
        assertEquals(joke.toString(), j.toString());
        assertEquals(joke.getCreatedAt(), j.getCreatedAt());
        assertEquals(joke.getAddedToFavoriteDate(), j.getAddedToFavoriteDate());
        assertTrue(j.isFavorite() && j.isVotedDown());
        // The constructor's 4 up and 1 down plus the down-vote give 4 and 2, so 10 * 4 / 6 = 6.67,
        // stored as 667.
        assertRating(j.getRating(), 4, 2, 6.67f, 667);
        joke.removeFromFavorite();
        joke.setRating(null);
        j = roundTrip(joke, JokeModel.CREATOR);
        // A null rating and a cleared favourite date both come back as null.
        assertNull(j.getRating());
        assertNull(j.getAddedToFavoriteDate());

        Screen item = roundTrip(new Screen(4, "Favourites"), Screen.CREATOR);
        assertEquals(4, item.getType());
        assertEquals("Favourites", item.getTitle());
        // A Screen built without a description carries null through the Parcel.
        assertNull(item.getDescription());
        item.setDescription("cat");
        assertEquals("cat", ((Screen) roundTrip(item, Screen.CREATOR)).getDescription());
    }
}
