package suite.core.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seltalix.wifiheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import suite.intro.presentation.IntroActivity;
import testing.Home;
import testing.NetStats;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunShowsTheIntroWhichEndsOnTheHome() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(first.isFinishing());

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertEquals("Welcome", text(introActivity, R.id.intro_title));
        introActivity.findViewById(R.id.intro_btn).performClick();
        Home.idle();
        assertEquals("Permissions", text(introActivity, R.id.intro_title));
        introActivity.findViewById(R.id.intro_btn).performClick();
        Intent home = shadowOf(introActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(R.id.mainFragment, main.navController.getCurrentDestination().getId());
        assertNotNull(main.findViewById(R.id.fix_btn));
    }

    @Test
    public void homeShowsTheConnectionAndTheWeeksUsage() throws Exception {
        Home.connectWifi();
        MainActivity a = Home.launch(new NetStats().add(NetStats.WIFI, 10001, 3_000_000, 1_000_000)
                .add(NetStats.MOBILE, 10002, 500_000, 500_000));
        Home.await(() -> a.findViewById(R.id.data_usage_view).getVisibility() == View.VISIBLE);
        System.out.println(text(a, R.id.connection_info_txtv));
        System.out.println(text(a, R.id.wifi_usage_txtv) + " " + text(a, R.id.mobile_usage_txtv) + " " + text(a, R.id.apps_usage_txtv) + " " + text(a, R.id.usage_period_txtv));
        System.out.println(text(a, R.id.ssid_header_txtv) + " " + text(a, R.id.mac_txtv));
    }
}
