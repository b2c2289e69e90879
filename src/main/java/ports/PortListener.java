package ports;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.seltalix.wifiheart.R;

/** Row clicks of the ports list: a port opens its scan over the network's hosts. */
public interface PortListener {
    default void onPortClick(View row, int port) {
        Bundle arguments = new Bundle();
        arguments.putInt("port", port);
        Navigation.findNavController(row).navigate(R.id.action_portsFragment_to_portScanFragment, arguments);
    }
}
