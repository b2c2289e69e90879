/*
 * Drives the MAC vendor lookup screen end to end. Each test launches the home screen, opens the
 * lookup, types a MAC and starts the query, then reads the console's text once its closing line
 * appears. The first test checks that the typed MAC is reformatted with colons and that the
 * database match is printed. The second checks an unmatched OUI, then a MAC too short to query.
 */
package suite.vendorlookup.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.seltalix.netui.myconsole.ConsoleView;
import com.seltalix.wifiheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import suite.core.presentation.activities.MainActivity;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class VendorSearchFragmentTest {

    /**
     * Navigation from the home button is posted to the main looper, so idle() runs it before the
     * input field is looked up.
     */
    private static MainActivity open(String mac) {
        MainActivity a = Home.launch();
        a.findViewById(R.id.mac_lookup_btn).performClick();
        Home.idle();
        ((EditText) a.findViewById(R.id.macAddressInput)).setText(mac);
        return a;
    }

    /** Runs the console (typed and faded lines) and the query off the main thread until the last line shows, for at most 10 s. */
    private static String awaitConsole(MainActivity a, String last) throws InterruptedException {
        ConsoleView console = a.findViewById(R.id.consoleView);
        // Each round sleeps 50 ms of real time so the background query can progress, then advances
        // the paused main looper by 500 ms so the timed typing and fading steps run; 200 rounds
        // bound the real wait to about 10 s.
        for (int i = 0; i < 200 && !console.getText().contains(last); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Passing the console text as the message puts the whole log in the failure report when
        // the closing line never shows.
        assertTrue(console.getText(), console.getText().contains(last));
        return console.getText();
    }

    @Test
    public void looksUpTheVendorFromHome() throws Exception {
        MainActivity a = open("00000c123456");
        // The field reformats what was set: twelve bare hex digits come back upper-cased, in
        // colon-separated pairs.
        assertEquals("00:00:0C:12:34:56", ((EditText) a.findViewById(R.id.macAddressInput)).getText().toString());
        a.findViewById(R.id.lookup_btn).performClick();

        String log = awaitConsole(a, "Lookup finished");
        assertTrue(log, log.startsWith("$ lookup 00:00:0C:12:34:56\nOUI: 00000C\nSearching the vendors database…\n"));
        assertTrue(log, log.contains("00000C = 00000C\n*****"));
        assertTrue(log, log.contains("* Vendor: Cisco Systems, Inc *"));
        assertFalse(log, log.contains("not found"));
    }

    @Test
    public void unknownOuiIsNotFoundAndAShortMacIsRefused() throws Exception {
        MainActivity a = open("02:00:5E:00:00:01");
        ((EditText) a.findViewById(R.id.macAddressInput)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String log = awaitConsole(a, "Lookup finished");
        assertTrue(log, log.contains("* Vendor of 02005E not found *"));
        // No " = " in the log means no database line was matched.
        assertFalse(log, log.contains(" = "));

        ((EditText) a.findViewById(R.id.macAddressInput)).setText("12:34");
        a.findViewById(R.id.lookup_btn).performClick();
        // A MAC of only two bytes is rejected before any query, with just a toast.
        assertEquals(a.getString(R.string.wrong_mac), ShadowToast.getTextOfLatestToast());
    }
}
