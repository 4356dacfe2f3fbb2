/*
 * Stand-in for a Realm proxy interface: the accessors JokeModel implements (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

import com.valmedor.funnyjokes.data.model.RatingModel;

import java.util.Date;

public interface com_valmedor_funnyjokes_data_model_JokeModelRealmProxyInterface {
    Date realmGet$addedToFavoriteDate();
    int realmGet$categoryId();
    Date realmGet$createdAt();
    boolean realmGet$favorite();
    int realmGet$id();
    String realmGet$joke();
    int realmGet$length();
    RatingModel realmGet$rating();
    String realmGet$url();
    byte realmGet$vote();
    void realmSet$addedToFavoriteDate(Date value);
    void realmSet$categoryId(int value);
    void realmSet$createdAt(Date value);
    void realmSet$favorite(boolean value);
    void realmSet$id(int value);
    void realmSet$joke(String value);
    void realmSet$length(int value);
    void realmSet$rating(RatingModel value);
    void realmSet$url(String value);
    void realmSet$vote(byte value);
}
