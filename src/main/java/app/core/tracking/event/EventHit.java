/*
 * Immutable event hit made of a category and an action and built through its Builder. Either field
 * may stay null until validate, which TrackerDispatcher runs before sending.
 */
package app.core.tracking.event;

import app.core.tracking.TrackingException;

public final class EventHit implements Hit {
    //region Construction
    public static final class Builder {
        String category;
        String action;

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventHit build() {
            return new EventHit(this);
        }
    }

    public final String category;
    public final String action;

    public EventHit(Builder builder) {
        category = builder.category;
        action = builder.action;
    }
    //endregion

    //region Hit
    @Override
    public boolean validate() throws TrackingException {
        // Category is checked first, so when both are missing only the category message is
        // reported.
        if (category == null) {
            throw new TrackingException("Event category cannot be null");
        }
        if (action == null) {
            throw new TrackingException("Event action cannot be null");
        }
        return true;
    }
    //endregion

    //region Object
    @Override
    public String toString() {
        // Example: category "ui" and action "tap" give category={"ui"}, action={"tap"}; a null
        // field prints as null inside the quotes.
        return "category={\"" + category + "\"}, action={\"" + action + "\"}";
    }
    //endregion
}
