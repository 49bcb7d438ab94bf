/*
 * Boots the app from its launcher intent against the AppServer on its default port, lets the
 * welcome screen hand over to the main screen, and waits for the work list to fill. It then prints
 * the title bar, the city, the current tab and each list row, and saves a PNG of the whole window.
 * The server is started before any activity so the main screen's requests find it. The server is
 * stopped in the finally block whether or not a step throws. The texts helper flattens each view
 * tree into the one line that gets printed.
 */
package com.cydetia.parttimejobapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.parttimejobapp.view.MainActivity;
import com.cydetia.parttimejobapp.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, against the stand-in server: not a test, so surefire's
 * default run skips it. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(AppServer.DEFAULT_PORT);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // setup() drives create, start and resume, and the intent is the one the package
            // manager resolves for the launcher entry, so WelcomeActivity gets what a home-screen
            // tap would give it.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            // Advances the main looper's clock by three seconds so the welcome screen's delayed
            // hand-off runs; without it next is null and the following print throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            System.out.println("Started " + next.getComponent().getShortClassName() + "; welcome finished: " + welcome.isFinishing());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ViewGroup list = main.findViewById(R.id.workrecyclerview);
            // Polls for up to ten seconds of real time, idling the looper on each pass so replies
            // delivered from the network reach the list; it stops once two children exist or time
            // runs out, and on timeout it carries on and prints whatever rows are there.
            for (long end = System.currentTimeMillis() + 10000; list.getChildCount() < 2 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            ViewPager pager = main.findViewById(R.id.id_viewpager);
            int[] tabs = {R.id.id_tab_bottom_hsj, R.id.id_tab_bottom_jz, R.id.id_tab_bottom_ly, R.id.id_tab_bottom_sim, R.id.id_tab_bottom_wo};
            // The pager's current item indexes the tab array, so the array order must match the
            // pager's page order.
            LinearLayout tab = main.findViewById(tabs[pager.getCurrentItem()]);
            // Flattens the title's parent rather than the title alone, so the other visible views
            // in the bar are printed too.
            System.out.println("Title bar: " + texts((View) main.findViewById(R.id.text_title).getParent()));
            System.out.println("City: " + ((TextView) main.findViewById(R.id.text_currentloc)).getText());
            System.out.println("Tab: " + texts(tab));
            // Row 0 is the list's pull-to-refresh header, the last one its load-more footer.
            for (int i = 1; i < list.getChildCount() - 1; i++) {
                System.out.println("Row " + i + ": " + texts(list.getChildAt(i)));
            }
            View screen = main.getWindow().getDecorView();
            // Uses the decor view's laid-out size; createBitmap throws if either side is zero.
            // Native graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the stream truncates any earlier
            // file, so each run replaces the picture.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to target/main-screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Collects the visible text of a view tree depth-first; an invisible or gone view yields ""
     * together with its whole subtree. Any TextView, including subclasses, ends the descent.
     * Example: a layout holding TextViews "A", hidden "B" and "C" gives "A | C".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // A separator is added only when text is already written and the new piece is
                // non-empty, so empty children add nothing; an empty first child followed by "x"
                // gives "x".
                out.append(out.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
            }
        }
        return out.toString();
    }
}
