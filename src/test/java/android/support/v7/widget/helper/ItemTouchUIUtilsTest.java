/*
 * Checks under Robolectric how ItemTouchUIUtils.Api21Impl lifts a dragged view. A list holds
 * siblings at elevations 2 and 4 plus the dragged view. An inactive onDraw only moves the view. An
 * active onDraw saves its elevation in a view tag and raises it above the siblings, and clearView
 * restores it.
 */
package android.support.v7.widget.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemTouchUIUtilsTest {

    /** A dragged item rises one above its highest sibling, keeps its first saved elevation, and gets it back on clear. */
    @Test
    public void dragElevation() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        View dragged = new View(app);
        // The highest sibling is at 4, so an active drag should end at 4 + 1 = 5.
        float[] elevations = {2f, 4f};
        for (float e : elevations) {
            View sibling = new View(app);
            sibling.setElevation(e);
            list.addView(sibling);
        }
        dragged.setElevation(7f);
        list.addView(dragged);
        ItemTouchUIUtils.Api21Impl util = new ItemTouchUIUtils.Api21Impl();

        // This is an inactive call (last argument false): translation applies, but the elevation
        // of 7 and the empty tag stay untouched.
        util.onDraw(null, list, dragged, 3f, 4f, 2, false);
        assertEquals(7f, dragged.getElevation(), 0f);
        assertNull(dragged.getTag(R.id.item_touch_helper_previous_elevation));
        assertEquals(3f, dragged.getTranslationX(), 0f);

        // Lowered to 1.5, so the saved value can be told apart from the raised 5.
        dragged.setElevation(1.5f);
        util.onDraw(null, list, dragged, 5f, 6f, 2, true);
        assertEquals(5f, dragged.getElevation(), 0f);
        assertEquals(1.5f, (Float) dragged.getTag(R.id.item_touch_helper_previous_elevation), 0f);
        // A repeated active call must not overwrite the first saved 1.5 with the already raised 5.
        util.onDraw(null, list, dragged, 5f, 6f, 2, true);
        assertEquals(5f, dragged.getElevation(), 0f);
        assertEquals(1.5f, (Float) dragged.getTag(R.id.item_touch_helper_previous_elevation), 0f);
        assertEquals(6f, dragged.getTranslationY(), 0f);

        // clearView restores the saved 1.5, removes the tag and zeroes both translations.
        util.clearView(dragged);
        assertEquals(1.5f, dragged.getElevation(), 0f);
        assertNull(dragged.getTag(R.id.item_touch_helper_previous_elevation));
        assertEquals(0f, dragged.getTranslationX() + dragged.getTranslationY(), 0f);
    }
}
