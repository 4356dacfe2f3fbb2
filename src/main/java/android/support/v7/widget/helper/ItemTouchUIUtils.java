/*
 * Draws a RecyclerView item while it is dragged or swiped by shifting it with translation, and on
 * newer platforms also lifts it above its siblings. Api21Impl wraps BaseImpl: onDraw first raises
 * the elevation and keeps the old value in a view tag, then lets the base apply the translation.
 * clearView reads the tag back, restores the elevation, clears the tag and then resets the
 * translation. The tag is the only state the two calls share, so an onDraw with currentlyActive
 * true must come before clearView for anything to be restored.
 */
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemTouchUIUtils
{
    /**
     * Moves the view only through its translation. clearView(View) sets both offsets back to 0,
     * so the next pass starts from an unshifted view.
     */
    static class BaseImpl implements ItemTouchUIUtil {
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean currentlyActive) {
            // The offsets replace the old ones each frame rather than adding to them, so a dX of
            // 40 followed by 25 leaves the view 25 pixels from its laid-out place.
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean currentlyActive) {
        }

        @Override
        public void clearView(View view) {
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
        }

        @Override
        public void onSelected(View view) {
        }
    }

    static class Api21Impl extends BaseImpl {
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean currentlyActive) {
            if( currentlyActive ) {
                // Only the first active call saves the prior value, because the tag stays non-null
                // after that. Later frames therefore never overwrite the saved value with the
                // raised one.
                Object originalElevation = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);

                if( originalElevation == null ) {
                    // Autoboxed to a Float, which is the type clearView checks for before it
                    // restores the value.
                    originalElevation = ViewCompat.getElevation(view);
                    // This is one above the highest value among the other children. For example,
                    // siblings at 2 and 4 give 5, and no siblings gives 1.
                    float newElevation = 1.0F + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            // Translation is applied on every call, active or not, so a view that is no longer
            // active still follows dX and dY.
            super.onDraw(c, recyclerView, view, dX, dY, actionState, currentlyActive);
        }

        // Highest elevation among the other children of the RecyclerView
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            int childCount = recyclerView.getChildCount();
            // Starts at 0, so with no other children, or only children at 0 or below, the result
            // is 0.
            float max = 0.0F;

            for( int i = 0; i < childCount; ++i ) {
                View child = recyclerView.getChildAt(i);
                // The dragged view is skipped so its own raised value cannot feed back and push it
                // higher each frame.
                if( child != itemView ) {
                    float elevation = ViewCompat.getElevation(child);
                    if( elevation > max ) {
                        max = elevation;
                    }
                }
            }

            return max;
        }

        @Override
        public void clearView(View view) {
            Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            // The value is restored only when the tag holds a Float. The tag is cleared either
            // way, so the next active pass saves afresh.
            if( tag != null && tag instanceof Float ) {
                ViewCompat.setElevation(view, ((Float)tag).floatValue());
            }

            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}
