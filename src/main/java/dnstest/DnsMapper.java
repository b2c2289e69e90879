/*
 * RxJava Function used at two steps of loading DNS servers, chosen by type; other types pass the
 * list through unchanged. Type 3 changes the models in place and returns the same list.
 */
package dnstest;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.seltalix.wifiheart.R;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Locale;

import suite.dnsservers.data.DnsServerModel;

/** Steps of loading the DNS list. 2: an empty list becomes the bundled one; 3: flags set by location. */
public class DnsMapper implements Function<List<DnsServerModel>, List<DnsServerModel>> {
    public final DnsRepository target;
    public final int type;

    public DnsMapper(DnsRepository target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public List<DnsServerModel> apply(List<DnsServerModel> list) {
        switch (type) {
            case 2:
                // An empty stored list falls back to the defaults; a non-empty one is kept.
                return list.isEmpty() ? target.storage.loadDefaults() : list;
            case 3:
                Context context = target.context;
                for (DnsServerModel server : list) {
                    // Locale.ROOT keeps the resource name independent of the device language; e.g.
                    // location DE looks up flag_de.
                    String location = server.getLocation() == null ? "" : server.getLocation().toLowerCase(Locale.ROOT);
                    // getIdentifier gives 0 for a missing drawable, including flag_ for a null
                    // location, which then shows flag_unknown.
                    int flag = context.getResources().getIdentifier("flag_" + location, "drawable", context.getPackageName());
                    server.setLocationFlag(ContextCompat.getDrawable(context, flag != 0 ? flag : R.drawable.flag_unknown));
                }
                return list;
        }
        return list;
    }
}
