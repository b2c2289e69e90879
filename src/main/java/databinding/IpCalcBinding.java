/*
 * Holds final references to the IP calculator's views: the two spinners, the calculate and reset
 * buttons, the console view and the ad wrapper, all set once by the constructor.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.material.button.MaterialButton;
import com.seltalix.netui.myconsole.ConsoleView;

/** The views of ip_calc_main that the IP calculator uses. */
public final class IpCalcBinding {
    public final LinearLayout root;
    public final FrameLayout adViewWrapper;
    public final Spinner bitLengthSpinner;
    public final MaterialButton calculateButton;
    public final ConsoleView consoleView;
    public final MaterialButton resetButton;
    public final Spinner subnetSpinner;

    /**
     * The two Spinner parameters and the two MaterialButton parameters share types, so swapped
     * arguments still compile; bitLengthSpinner must come before subnetSpinner and calculateButton
     * before resetButton, as listed here.
     */
    public IpCalcBinding(LinearLayout root, FrameLayout adViewWrapper, Spinner bitLengthSpinner, MaterialButton calculateButton,
                         ConsoleView consoleView, MaterialButton resetButton, Spinner subnetSpinner) {
        this.root = root;
        this.adViewWrapper = adViewWrapper;
        this.bitLengthSpinner = bitLengthSpinner;
        this.calculateButton = calculateButton;
        this.consoleView = consoleView;
        this.resetButton = resetButton;
        this.subnetSpinner = subnetSpinner;
    }
}
