package ping;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.seltalix.dns.database.DNSDatabaseRoom;

import java.util.List;

import json.JsonUtils;
import suite.dnsservers.data.DnsServerModel;

/**
 * The DNS server list of the DNS screen: saved in the default preferences under "dns_list"
 * (JSON), else the servers of the bundled dns_v4.db. Loading may read the database: not on the
 * main thread.
 */
public class DnsStorage {
    public static final String KEY = "dns_list";

    public final SharedPreferences preferences;
    private final Context context;

    public DnsStorage(Context context) {
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public List<DnsServerModel> load() {
        try {
            List<DnsServerModel> list = JsonUtils.parseList(preferences.getString(KEY, ""));
            if (!list.isEmpty()) {
                return list;
            }
        } catch (Exception ignored) {
            // nothing saved yet, or unreadable: the bundled list
        }
        return loadDefaults();
    }

    public List<DnsServerModel> loadDefaults() {
        return DNSDatabaseRoom.getInstance(context).getServerDao().getAll();
    }

    public void save(List<DnsServerModel> list) {
        try {
            preferences.edit().putString(KEY, JsonUtils.toJson(list)).apply();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
