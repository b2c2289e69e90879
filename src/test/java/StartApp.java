/*
 * Launches the app under Robolectric with a connected Wi-Fi, a local IP echo server and made-up
 * traffic stats, then brings up the screen named by the screen property. It lets background work
 * settle, repaints the window background from the theme, prints the texts of every visible
 * TextView and, when native graphics are on, renders the decor view to a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import api.ApiClient;

import ipecho.IpEchoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;

import suite.core.presentation.activities.MainActivity;
import suite.intro.presentation.IntroActivity;
import testing.Home;
import testing.NetStats;

/**
 * Starts the app as a user would and shows one screen (see README): prints the screen's visible
 * texts and saves target/screen.png. -Dscreen: "home" (default), "intro" (a first run), a deep
 * link (wifiHeart://devices) or a navigation destination id (webViewFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "home");
        Home.connectWifi();
        IpEchoServer ipService = new IpEchoServer(0);
        // Points the app's ip_api setting at the local echo server, so the external IP lookup
        // never leaves the test.
        ApiClient.getInstance().settings.put("ip_api", ipService.url());
        NetStats usage = new NetStats().add(NetStats.WIFI, 10001, 52_000_000, 4_100_000).add(NetStats.MOBILE, 10002, 8_300_000, 900_000);
        Activity shown;
        if (screen.equals("intro")) {
            // On the intro path the usage is published before MainActivity is built. The test then
            // takes the activity MainActivity started and builds that as IntroActivity.
            usage.publish();
            MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
            shown = Robolectric.buildActivity(IntroActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        } else {
            // Only a value containing "://" becomes a deep-link intent; "home" and destination ids
            // leave link null.
            Intent link = screen.contains("://") ? new Intent(Intent.ACTION_VIEW, Uri.parse(screen),
                    ApplicationProvider.getApplicationContext(), MainActivity.class) : null;
            MainActivity main = Home.start(usage, link).get();
            if (link == null && !screen.equals("home")) {
                // The destination is resolved by name, so "webViewFragment" navigates to
                // R.id.webViewFragment.
                main.navController.navigate(main.getResources().getIdentifier(screen, "id", main.getPackageName()));
            }
            shown = main;
        }
        // Ten rounds of 100 ms sleep plus an idle give loads on other threads about a second to
        // post their results.
        for (int i = 0; i < 10; i++) { // lets background loads finish
            Thread.sleep(100);
            Home.idle();
        }
        // AppCompat under Robolectric applies night mode only after MainActivity built its window,
        // which then keeps the day background: repaint it from the theme, as a device shows it.
        TypedValue background = new TypedValue();
        shown.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        shown.getWindow().setBackgroundDrawableResource(background.resourceId);
        View root = shown.getWindow().getDecorView();
        print(root);
        // the screenshot needs native graphics (-Drobolectric.graphicsMode=NATIVE), which Robolectric has on x86-64 Linux
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            // The bitmap takes the decor view's laid-out size, so the PNG matches the qualifiers'
            // 360x720 dp screen at hdpi.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        }
        ipService.stop();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so returning here prunes
        // whole hidden subtrees.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped so the output lists only what a user would read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
