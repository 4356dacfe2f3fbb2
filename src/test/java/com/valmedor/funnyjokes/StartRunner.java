/*
 * Drives the app from SplashActivity to MainActivity under Robolectric at 360x640dp xxhdpi. It
 * prints the visible texts of each screen and saves a PNG per screen when native graphics is on.
 * After launch it requires the next started activity to be MainActivity and builds that activity
 * from the same intent. It then steps through every ViewPager page, waits for the toolbar title to
 * end with ) and prints the rows on screen.
 */
package com.valmedor.funnyjokes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmedor.funnyjokes.ui.main.MainActivity;
import com.valmedor.funnyjokes.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jokeserver.JokeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/** The start command: runs the app from its launcher to the main screen and shows each screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartRunner {

    /**
     * Counts the screenshots this instance has taken; it numbers the file names so they sort in
     * capture order.
     */
    private int shots = 0;

    @Test
    public void start() throws Exception {
        JokeServer server = TestSupport.startServer();
        try {
            ActivityController<SplashActivity> splash = TestSupport.launch();
            System.out.println("== splash: " + texts(splash.get().getWindow().getDecorView()));
            shot("splash", splash.get());
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            // Fails with the intent that was started, or null, instead of a NullPointerException
            // further on.
            if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                throw new AssertionError("MainActivity not reached; started: " + next);
            }
            // Built from the intent the splash started, so MainActivity receives the same intent.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            final ViewPager pager = main.get().findViewById(R.id.viewPager);
            final TextView title = main.get().findViewById(R.id.toolbarTitle);
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // Passing false turns off the smooth scroll, so the page switch happens at once.
                pager.setCurrentItem(i, false);
                // Waits until the title ends with a closing parenthesis, the sign this runner uses
                // that the page's title has been filled in.
                TestSupport.pumpUntil(() -> title.getText().toString().endsWith(")"));
                System.out.println("== main page " + i + ": title \"" + title.getText() + "\"");
                // The page's fragment is fetched through the adapter to reach its list view.
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
                RecyclerView list = page.getView().findViewById(R.id.rvList);
                for (int r = 0; r < list.getChildCount(); r++) {
                    // Rows whose top lies below the list's bottom edge are off screen and are
                    // skipped.
                    if (list.getChildAt(r).getTop() < list.getHeight()) {
                        System.out.println("   row " + r + ": " + texts(list.getChildAt(r)));
                    }
                }
                shot("main-" + i, main.get());
            }
            main.pause().stop().destroy();
            splash.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Collects depth-first the non-empty texts of visible TextViews, with newlines flattened to
     * spaces. An invisible or gone view hides its whole subtree.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Needs native graphics, which the pom turns on where Robolectric has its library (x86_64). */
    private void shot(String name, Activity activity) throws Exception {
        // Skipped with a note unless the native graphics mode is active.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("   no screenshot: Robolectric's native graphics has no library for this machine");
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // A decor that was never laid out is measured and laid out at 1080x1920. That is 360x640dp
        // at the xxhdpi factor of 3.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Names run like 01-splash.png, 02-main-0.png; ++shots runs before formatting, so
        // numbering starts at 01.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        // Creates target/screens, relative to the working directory, when it is absent.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
