/*
 * Holds the Context used to measure DNS servers, plus the listener that DnsProbeTask and
 * CompletionCallback report to.
 */
package xg;

import android.content.Context;

/** The fixer's DNS probe; listener (a ProbeListener) hears of the best DNS server. */
public class DnsProbe {
    public final Context context;
    public Object listener;

    public DnsProbe(Context context) {
        this.context = context;
    }
}
