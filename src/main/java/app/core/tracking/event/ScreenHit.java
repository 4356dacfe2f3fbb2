/*
 * Immutable screen-view hit holding one name and built through its Builder; the name may stay null
 * until validate is called.
 */
package app.core.tracking.event;

import app.core.tracking.TrackingException;

public final class ScreenHit implements Hit {
    //region Construction
    public static final class Builder {
        String name;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public ScreenHit build() {
            return new ScreenHit(this);
        }
    }

    public final String name;

    public ScreenHit(Builder builder) {
        name = builder.name;
    }
    //endregion

    //region Hit
    @Override
    public boolean validate() throws TrackingException {
        // A null name fails by throwing rather than by returning false, so TrackerDispatcher logs
        // it as an error.
        if (name == null) {
            throw new TrackingException("Screen name cannot be null");
        }
        return true;
    }
    //endregion

    //region Object
    @Override
    public String toString() {
        return "name={\"" + name + "\"}";
    }
    //endregion
}
