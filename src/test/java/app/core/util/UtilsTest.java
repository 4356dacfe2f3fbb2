/*
 * Checks the app.core.util helpers under Robolectric: MD5 and JSON dumps, random ranges, form URL
 * encoding and parsing, bundled font loading with its cache, the typeface-aware TextView, and the
 * online check over ConnectivityManager. Each test builds its input inline and compares it with
 * exact expected values. A change in any helper's output format therefore fails here.
 */
package app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.CoreApplication;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.data.model.RatingModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Md5 hex digests, JSON dumps with their failure text, and inclusive random bounds. */
    @Test
    public void md5JsonRandom() {
        // Both inputs have widely published digests; the result is lowercase hex with no
        // separators.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", Md5Utils.md5("The quick brown fox jumps over the lazy dog"));
        String json = JsonUtils.toJson(new RatingModel(2, 3, 1), RatingModel.class);
        // The dump starts with the simple class name; the checks pin the field names u and rating
        // and the value rating serialises to for these arguments.
        assertTrue(json, json.startsWith("RatingModel: {") && json.contains("\"u\":3") && json.contains("\"rating\":750"));
        // An object the serializer cannot handle gives its name plus Invalid data rather than an
        // exception.
        assertEquals("Object: Invalid data", JsonUtils.toJson(new Object(), Object.class));
        boolean low = false, high = false;
        // With 500 draws, missing an end of 1..3 has odds of (2/3)^500, so seeing both ends shows
        // both bounds are inclusive.
        for (int i = 0; i < 500; i++) {
            int n = RandomUtils.randomInt(1, 3);
            assertTrue(n >= 1 && n <= 3);
            low |= n == 1;
            high |= n == 3;
        }
        assertTrue(low && high);
        // Equal bounds return that bound.
        assertEquals(5, RandomUtils.randomInt(5, 5));
    }

    /** Form encoding keeps letters and digits, escapes the rest and round-trips; parsing splits on & or ;, keeps bad escapes and reads only form bodies. */
    @Test
    public void urlCodec() {
        Map<String, String> params = new LinkedHashMap<>();
        // The key holds a space, and the value holds every separator and escape character the
        // codec must protect.
        params.put("a b", "x&y=z;+%");
        // A null value is written as a bare key without an = sign.
        params.put("flag", null);
        // A non-ASCII key and value check multi-byte UTF-8 escapes.
        params.put("\u00fc", "\u00e9\u20ac");
        String encoded = UrlCodec.encodeParams(params, "UTF-8");
        assertEquals(3, encoded.split("&").length);
        // A space becomes +, reserved characters become uppercase %XX escapes, and the
        // LinkedHashMap order is kept.
        assertTrue(encoded.startsWith("a+b=x%26y%3Dz%3B%2B%25&flag&"));
        assertTrue(encoded.contains("+") && encoded.contains("%C3%A9") && !encoded.contains(" "));
        // Parsing with a null charset still decodes these UTF-8 escapes back into the same map.
        assertEquals(params, UrlCodec.parseQuery(encoded, null));
        // The same params are joined with ; instead of &, with a null charset for encoding.
        String semi = UrlCodec.encodeParams(params, ';', null);
        assertEquals(3, semi.split(";").length);
        assertEquals(params, UrlCodec.parseQuery(semi, "UTF-8"));

        // Only the first = splits key from value, and ; also separates pairs. A repeated key keeps
        // its last value, malformed escapes stay as written, and + decodes to a space.
        Map<String, String> parsed = UrlCodec.parseQuery("a=b=c;n&x=1&x=2&p=%zz&q=%4&r=%41+b", "UTF-8");
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "b=c");
        expected.put("n", null);
        expected.put("x", "2");
        expected.put("p", "%zz");
        expected.put("q", "%4");
        expected.put("r", "A b");
        assertEquals(expected, parsed);
        // Null input gives an empty map, and the empty-input result accepts put, so it is mutable.
        assertTrue(UrlCodec.parseQuery(null, null).isEmpty());
        UrlCodec.parseQuery("", null).put("k", "v");

        // Only a form-urlencoded body is parsed; other media types and a null body give an empty
        // map.
        assertEquals(params, UrlCodec.parseBody(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encoded.getBytes()), "UTF-8"));
        assertTrue(UrlCodec.parseBody(RequestBody.create(MediaType.parse("text/plain"), encoded), "UTF-8").isEmpty());
        assertTrue(UrlCodec.parseBody(null, "UTF-8").isEmpty());
    }

    /** Bundled fonts load once and then come from the cache; missing paths and styles give null; TextView applies its typefaceStyle. */
    @Test
    public void fontsAndTextView() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the path for style 2. The first load stores the typeface in the manager's cache
        // under that path, and a second load returns the same object.
        String bold = FontUtils.getFontPath(app, 2);
        Typeface typeface = FontUtils.loadTypeface(app, bold);
        assertNotNull(typeface);
        assertSame(typeface, CoreApplication.getComponent(app).getManager().getTypefaceCache().get(bold));
        assertSame(typeface, FontUtils.loadTypeface(app, bold));
        // Styles 1 to 4 all resolve to a loadable font. Style 0 has no path, and the path for
        // style 5 loads nothing.
        for (int style = 1; style <= 4; style++) {
            assertNotNull(FontUtils.loadTypeface(app, FontUtils.getFontPath(app, style)));
        }
        assertNull(FontUtils.getFontPath(app, 0));
        assertNull(FontUtils.loadTypeface(app, FontUtils.getFontPath(app, 5)));
        // An empty path, a null context and an absent asset all give null rather than throwing.
        assertNull(FontUtils.loadTypeface(app, ""));
        assertNull(FontUtils.loadTypeface(null, bold));
        assertNull(FontUtils.loadTypeface(app, "fonts/missing.ttf"));

        // With typefaceStyle 2, the view uses the same cached typeface as the direct load; without
        // the attribute it uses another one.
        app.core.ui.view.TextView view = new app.core.ui.view.TextView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.typefaceStyle, "2").build());
        assertSame(typeface, view.getTypeface());
        view = new app.core.ui.view.TextView(app, Robolectric.buildAttributeSet().build());
        assertNotSame(typeface, view.getTypeface());
    }

    /** Online when the active network is connected or connecting; offline without one or when disconnected. */
    @Test
    public void networkState() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's default active network counts as online.
        assertTrue(NetworkUtils.isOnline(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A CONNECTING network still counts as online; only a DISCONNECTED network or no active
        // network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(NetworkUtils.isOnline(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isOnline(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isOnline(app));
    }
}
