/*
 * Replaces the netstats binder service with dynamic proxies, so the framework's
 * NetworkStatsManager reads usage built in the test. Tests add per-network, per-uid byte counts
 * and call publish(). The shared session then answers every stats query with the entries for the
 * template's network, whatever period was asked.
 */
package testing;

import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Publishes a stand-in "netstats" system service, so the real NetworkStatsManager answers with
 * the usage given here: per network (NetworkTemplate.MATCH_WIFI / MATCH_MOBILE), per app uid.
 */
public final class NetStats {
    public static final int WIFI = NetworkTemplate.MATCH_WIFI;
    public static final int MOBILE = NetworkTemplate.MATCH_MOBILE;
    private final Map<Integer, NetworkStats> byNetwork = new HashMap<>();

    /** Adds an app's received and sent bytes on a network; returns this for chaining. */
    public NetStats add(int network, int uid, long rx, long tx) {
        // There is one NetworkStats per network, created on the first add. Each call appends an
        // entry with the given uid, the default set and no tag, one packet each way and no
        // operations, so adding the same uid twice gives two entries rather than a sum.
        byNetwork.computeIfAbsent(network, n -> new NetworkStats(0L, 4))
                .insertEntry(null, uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE, rx, 1, tx, 1, 0);
        return this;
    }

    /** Makes this the device's usage, for every period asked. */
    public void publish() {
        current = this;
        // The same SERVICE object is registered each time; publishing again only changes which
        // instance's counts the session reads.
        ShadowServiceManager.addBinderService("netstats", INetworkStatsService.class, SERVICE);
    }

    // The framework keeps a NetworkStatsManager (and its service) from one test to the next, so
    // the service always answers with the usage published last.
    private static NetStats current;
    private static final INetworkStatsSession SESSION = proxy(INetworkStatsSession.class, args -> {
        // The first argument of the answered session methods is taken to be the NetworkTemplate,
        // whose match rule is the WIFI or MOBILE key used by add.
        NetworkStats stats = current.byNetwork.get(((NetworkTemplate) args[0]).getMatchRule());
        // A network with nothing added gets empty stats rather than null.
        return stats != null ? stats : new NetworkStats(0L, 0);
    });
    /**
     * Every service method that returns a session hands out the one SESSION.
     */
    private static final INetworkStatsService SERVICE = proxy(INetworkStatsService.class, args -> SESSION);

    private interface Answer {
        Object answer(Object[] args);
    }

    /** Every method that returns something of the answer's kind returns the answer; others null. */
    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            // The proxy chooses by return type: stats or a session gets the answer, an int array
            // gets an empty array, and anything else gets null.
            Class<?> r = method.getReturnType();
            if (r == NetworkStats.class || r == INetworkStatsSession.class) {
                return answer.answer(args);
            }
            return r == int[].class ? new int[0] : null;
        }));
    }
}
