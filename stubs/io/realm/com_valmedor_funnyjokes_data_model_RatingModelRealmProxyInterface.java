/*
 * Stand-in for a Realm proxy interface: the accessors RatingModel implements (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

public interface com_valmedor_funnyjokes_data_model_RatingModelRealmProxyInterface {
    int realmGet$id();
    int realmGet$rating();
    float realmGet$ratingAsFloat();
    int realmGet$votesDown();
    int realmGet$votesUp();
    void realmSet$id(int value);
    void realmSet$rating(int value);
    void realmSet$ratingAsFloat(float value);
    void realmSet$votesDown(int value);
    void realmSet$votesUp(int value);
}
