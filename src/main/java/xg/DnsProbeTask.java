/*
 * One class serves as both the background callable and the result consumers of the DNS probe, told
 * apart by type.
 */
package xg;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.Callable;

import suite.dnsservers.data.DnsServerModel;

/** The DNS probe: 0 finds the fastest DNS server (in the background), 1 passes it, 2 the error to the probe's ProbeListener. */
public class DnsProbeTask implements Callable, Consumer {
    public final DnsProbe probe;
    public final int type;

    public DnsProbeTask(DnsProbe probe, int type) {
        this.probe = probe;
        this.type = type;
    }

    @Override
    public Object call() {
        // Blocks while every selected server is measured, so it has to run off the main thread.
        return NetworkProbes.bestDns(probe.context);
    }

    @Override
    public void accept(Object value) {
        ProbeListener listener = (ProbeListener) probe.listener;
        // Any type other than 1 reports no DNS, so type 2's error ends the fixer the same way an
        // empty result does.
        if (type == 1) {
            listener.onSuccess((DnsServerModel) value);
        } else {
            listener.onEmpty();
        }
    }
}
