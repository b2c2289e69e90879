/*
 * Copies the tapped server's first address to the clipboard, labelled with its name, and confirms
 * with a short toast.
 */
package dns;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.seltalix.wifiheart.R;

import suite.dnsservers.data.DnsServerModel;

/** A tap on a DNS server row copies its first address. */
public class DnsItemListener {
    public final Fragment target;

    public DnsItemListener(Fragment target) {
        this.target = target;
    }

    public void onItemClick(DnsServerModel server) {
        // requireContext throws if the fragment is no longer attached.
        Context context = target.requireContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(server.getName(), server.getServer1()));
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
