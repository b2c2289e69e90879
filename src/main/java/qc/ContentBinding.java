package qc;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltalix.wifiheart.R;

/** Views of the home's content (content_main). */
public class ContentBinding {
    public View root;
    public View fixBtn, discoverDevicesBtn, dataUsageBtn, connectionDetailsBtn, wolBtn, apBtn, macLookupBtn,
            widgetsBtn, ipCalcBtn, dnsServersBtn, portsBtn, moreAppsBtn, quickpassBtn;
    public TextView connectionInfoText;
    public View usageLoadingView, dataUsageView, dataUsageDetails, usagePeriodView, usageAccessView;
    public TextView usageTotalText, wifiUsageText, mobileUsageText, wifiReceivedText, wifiSentText,
            mobileReceivedText, mobileSentText, appsUsageText;
    public ProgressBar usageChart;

    public static ContentBinding bind(View root) {
        ContentBinding b = new ContentBinding();
        b.root = root;
        b.fixBtn = root.findViewById(R.id.fix_btn);
        b.discoverDevicesBtn = root.findViewById(R.id.discover_devices_btn);
        b.dataUsageBtn = root.findViewById(R.id.data_usage_btn);
        b.connectionDetailsBtn = root.findViewById(R.id.connection_details_btn);
        b.wolBtn = root.findViewById(R.id.wol_btn);
        b.apBtn = root.findViewById(R.id.ap_btn);
        b.macLookupBtn = root.findViewById(R.id.mac_lookup_btn);
        b.widgetsBtn = root.findViewById(R.id.widgets_btn);
        b.ipCalcBtn = root.findViewById(R.id.ip_calc_btn);
        b.dnsServersBtn = root.findViewById(R.id.dns_servers_btn);
        b.portsBtn = root.findViewById(R.id.ports_btn);
        b.moreAppsBtn = root.findViewById(R.id.more_apps_btn);
        b.quickpassBtn = root.findViewById(R.id.quickpass_btn);
        b.connectionInfoText = root.findViewById(R.id.connection_info_txtv);
        b.usageLoadingView = root.findViewById(R.id.usage_loading_view);
        b.dataUsageView = root.findViewById(R.id.data_usage_view);
        b.dataUsageDetails = root.findViewById(R.id.data_usage_details);
        b.usagePeriodView = root.findViewById(R.id.usage_period_txtv);
        b.usageAccessView = root.findViewById(R.id.usage_access_txtv);
        b.usageTotalText = root.findViewById(R.id.usage_total_txtv);
        b.wifiUsageText = root.findViewById(R.id.wifi_usage_txtv);
        b.mobileUsageText = root.findViewById(R.id.mobile_usage_txtv);
        b.wifiReceivedText = root.findViewById(R.id.wifi_received_txtv);
        b.wifiSentText = root.findViewById(R.id.wifi_sent_txtv);
        b.mobileReceivedText = root.findViewById(R.id.mobile_received_txtv);
        b.mobileSentText = root.findViewById(R.id.mobile_sent_txtv);
        b.appsUsageText = root.findViewById(R.id.apps_usage_txtv);
        b.usageChart = root.findViewById(R.id.usage_chart);
        return b;
    }
}
