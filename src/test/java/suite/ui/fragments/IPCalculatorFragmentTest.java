/*
 * Robolectric tests for the IP calculator opened from home. They set an address, choose a mask
 * through two linked spinners, press calculate and compare the console's text. They also check
 * that addresses in the activity's hostsData are offered as suggestions. calculate runs the main
 * looper three seconds ahead, so delayed output is on the console before it is read.
 */
package suite.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.netui.myconsole.ConsoleView;
import com.seltalix.wifiheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import suite.core.presentation.activities.MainActivity;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class IPCalculatorFragmentTest {

    /**
     * Launches a new activity and opens the calculator with the home button, so each test starts
     * from an empty form.
     */
    private static MainActivity open() {
        MainActivity a = Home.launch();
        a.findViewById(R.id.ip_calc_btn).performClick();
        Home.idle();
        return a;
    }

    /**
     * Returns the console's whole text after the calculation, or an empty string when nothing was
     * written.
     */
    private static String calculate(MainActivity a, String address) {
        ((AutoCompleteTextView) a.findViewById(R.id.ipaddress)).setText(address);
        a.findViewById(R.id.calculate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((ConsoleView) a.findViewById(R.id.consoleView)).getText();
    }

    @Test
    public void calculatesTheSubnetFromHome() {
        MainActivity a = open();
        ((Spinner) a.findViewById(R.id.bitlength)).setSelection(19);
        Home.idle();
        assertEquals("255.255.240.0", ((Spinner) a.findViewById(R.id.subnetmask)).getSelectedItem());

        assertEquals("Results\n"
                + "Address range: 192.168.0.0 - 192.168.15.255\n"
                + "Wildcard: 0.0.15.255 \n"
                + "Hosts: 4094 \n"
                + "IP address in binary: 11000000.10101000.00001010.01001101\n"
                + "Subnet mask in binary: 11111111.11111111.11110000.00000000\n", calculate(a, "192.168.10.77"));
    }

    @Test
    public void badAddressOrResetClearsTheConsole() {
        MainActivity a = open();
        ((Spinner) a.findViewById(R.id.subnetmask)).setSelection(31);
        Home.idle();
        // Choosing the last mask moves bitlength to /32.
        assertEquals("/32", ((Spinner) a.findViewById(R.id.bitlength)).getSelectedItem());
        calculate(a, "10.0.0.1");
        // An octet above 255 clears the console, leaving neither text nor child views, even after
        // a valid result.
        assertEquals("", calculate(a, "10.0.0.256"));
        assertEquals(0, ((ConsoleView) a.findViewById(R.id.consoleView)).outputLayout.getChildCount());

        // At /32 the range is the single address, the wildcard is zero and the host count shows 0.
        assertEquals("Results\nAddress range: 10.0.0.1 - 10.0.0.1\nWildcard: 0.0.0.0 \nHosts: 0 \n"
                + "IP address in binary: 00001010.00000000.00000000.00000001\n"
                + "Subnet mask in binary: 11111111.11111111.11111111.11111111\n", calculate(a, "10.0.0.1"));
        // Reset empties both the address field and the console.
        a.findViewById(R.id.reset).performClick();
        assertEquals("", ((AutoCompleteTextView) a.findViewById(R.id.ipaddress)).getText().toString());
        assertEquals("", ((ConsoleView) a.findViewById(R.id.consoleView)).getText());
    }

    @Test
    public void suggestsTheDiscoveredHosts() {
        MainActivity a = open();
        HostModel one = new HostModel();
        one.setIp("127.0.0.1");
        HostModel seven = new HostModel();
        seven.setIp("127.0.0.7");
        // Setting hostsData fills the autocomplete's cursor adapter; filtering with the full
        // address leaves one row whose string form is that address.
        a.hostsData.setValue(Arrays.asList(one, seven));
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) ((AutoCompleteTextView) a.findViewById(R.id.ipaddress)).getAdapter();
        Cursor cursor = adapter.runQueryOnBackgroundThread("127.0.0.7");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("127.0.0.7", adapter.convertToString(cursor));
        // Leaving the fragment must remove its observer from hostsData, so later updates don't
        // reach a destroyed view.
        a.getOnBackPressedDispatcher().onBackPressed();
        Home.idle();
        assertFalse(a.hostsData.hasObservers());
    }
}
