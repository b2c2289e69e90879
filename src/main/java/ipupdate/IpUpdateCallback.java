/*
 * One Rx consumer class handles both outcomes of the external-IP request. The stored index decides
 * whether the received value is used as the address or replaced by the unavailable text. In both
 * cases the worker redraws its widgets with the LAN IP it kept.
 */
package ipupdate;

import com.seltalix.wifiheart.R;

import io.reactivex.rxjava3.functions.Consumer;

import suite.widgets.framework.connectionInfo.worker.WidgetConnectionInfoWorker;

/**
 * The end of the widget's external-IP request, built as (worker, LAN IP, index): 0 the address
 * came, 1 the request failed. Either way the widgets show both texts and their refresh button again.
 */
public class IpUpdateCallback implements Consumer<Object> {
    public final WidgetConnectionInfoWorker worker;
    public final String lanIp;
    public final int type;

    public IpUpdateCallback(WidgetConnectionInfoWorker worker, String lanIp, int type) {
        this.worker = worker;
        this.lanIp = lanIp;
        this.type = type;
    }

    @Override
    public void accept(Object value) {
        switch (type) {
            case 0:
                worker.updateWidgets(lanIp, (String) value, false);
                break;
            case 1:
                // The failure value passed in is ignored; only the shown text changes.
                worker.updateWidgets(lanIp, worker.appContext.getString(R.string.external_ip_unavailable), false);
                break;
        }
    }
}
