/*
 * Checks the main screen under Robolectric while the server from ServerTestBase runs. It covers
 * the welcome screen's timed hand-off and the bottom tabs switching pager pages and icons. It also
 * covers the city line fed by the last known location and a shadowed Geocoder, and the toast shown
 * when the list cannot load. CityGeocoder answers every reverse lookup with a city held in a
 * static field, which the location test sets before opening the screen. locate() opens and
 * destroys a MainActivity, so each fix is read by a fresh screen.
 */
package com.cydetia.parttimejobapp;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetia.parttimejobapp.view.MainActivity;
import com.cydetia.parttimejobapp.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ServerTestBase {

    /** Answers every reverse lookup with {@link #city}, whichever Geocoder instance asks. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself; the test writes it
         * before each screen is opened.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    @Test
    public void launcherOpensMainAfterThreeSeconds() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Nothing may start during the first 2900 ms, and MainActivity must start in the next 100
        // ms, which pins the hand-off to the three-second point; peek leaves the started intent
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Unlike peek, this removes the intent from the queue.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabClickShowsPageAndSwitchesIcons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        int[] tabs = {R.id.id_tab_bottom_hsj, R.id.id_tab_bottom_jz, R.id.id_tab_bottom_ly,
                R.id.id_tab_bottom_sim, R.id.id_tab_bottom_wo};
        int[] buttons = {R.id.btn_tab_bottom_hsj, R.id.btn_tab_bottom_jz, R.id.btn_tab_bottom_ly,
                R.id.btn_tab_bottom_sim, R.id.btn_tab_bottom_wo};
        int[] normal = {R.mipmap.worknormal, R.mipmap.partjobnormal, R.mipmap.tourismnormal,
                R.mipmap.simnor, R.mipmap.accountnormal};
        int[] selected = {R.mipmap.worksel, R.mipmap.partjobsel, R.mipmap.tourismsel,
                R.mipmap.simsel, R.mipmap.accountsel};
        // Visits pages 1 to 4 and then 0, so every tab is clicked once and the first tab is
        // reached from another page rather than being checked while already selected.
        for (int page : new int[]{1, 2, 3, 4, 0}) {
            main.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                ImageButton button = main.findViewById(buttons[i]);
                // Every button is compared with the resource its drawable was created from: the
                // clicked page shows its selected icon and each other tab its normal one. The
                // message names the tab and page on failure.
                assertEquals("tab " + i + " on page " + page, i == page ? selected[i] : normal[i],
                        shadowOf(button.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void showsAndStoresCityOrLocationFailure() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.07);
        // The shadow hands this fix back as the GPS provider's last known location; its
        // coordinates do not matter because CityGeocoder ignores them.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        CityGeocoder.city = "成都市";
        assertEquals("成都市", locate());
        // Besides showing it, the screen writes the city under key "city" in the "cityinfo"
        // preferences.
        assertEquals("成都市", context().getSharedPreferences("cityinfo", 0).getString("city", null));

        // With no last known fix, the screen shows the failure text and overwrites the stored city
        // with an empty string.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        assertEquals("定位失败", locate());
        assertEquals("", context().getSharedPreferences("cityinfo", 0).getString("city", null));

        // the closed screens no longer locate every 20 minutes
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Both screens have been destroyed, a fix is available again and twenty minutes of looper
        // time pass; the stored city stays empty, so no repeating location task outlives its
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals("", context().getSharedPreferences("cityinfo", 0).getString("city", null));
    }

    /** Opens the main screen, returns the city line that its first fix shows, and closes it. */
    private String locate() {
        // After setup, idle() runs the first location result posted to the main looper, so the
        // city line is filled before it is read; destroy() then closes the screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String city = ((TextView) main.get().findViewById(R.id.text_currentloc)).getText().toString();
        main.destroy();
        return city;
    }

    @Test
    public void listToastsWhenServerDown() throws InterruptedException {
        // Stopping the server before the screen opens makes the list request fail; waitForToast
        // polls real time because the failure comes back over the network path.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("数据读取失败，请检查网络后重试");
    }
}
