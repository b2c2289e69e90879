/*
 * Hosts the app's navigation graph and a column of notification banners about Wi-Fi and permission
 * state. onCreate decides between the intro screen and the main UI, binds the layout, and connects
 * the nav controller, state observers, back handling and network listeners. onDestroy removes
 * those listeners and the controller again. onStart re-reads the permission and location flags,
 * and onResume adds or removes banners from those flags. Each banner is created lazily, cached
 * once, and added or removed through posted ViewPoster tasks on the notification container.
 */
package suite.core.presentation.activities;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.viewbinding.ViewBindings;

import base.MainBase;

import binding.ActivityMainBinding;

import callback.BackCallback;

import com.seltalix.wifiheart.R;

import directions.BrowserDirections;

import java.util.Objects;

import main.ActionListener;
import main.MessageObserver;
import main.StatusObserver;
import main.ViewPoster;

import state.StateHolder;

import suite.app.BootReceiver;
import suite.intro.presentation.IntroActivity;

import util.ToastUtils;

import wifi.NetworkTarget;
import wifi.WifiStateController;

import wifiinfo.WifiInfoHolder;

public class MainActivity extends MainBase implements NavController.OnDestinationChangedListener {
    public static final int DEFAULT_STATE= 0;


    public View locationDisabledView;
    public View locationPermissionView;
    public View usageAccessView;
    public View wifiDisconnectedView;
    /**
     * Starts empty, so the placeholder check in onStart stays false until onWifiInfoChanged stores
     * a value.
     */
    public String bssid = "";

    public boolean openedUsageSettings;
    public boolean hasLocationPermission;
    public boolean hasUsageAccess;
    public boolean locationEnabled;

    public int pendingCount;

    public NavHostController navController;

    public WifiStateController wifiStateController;

    public ActivityMainBinding viewHolder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Handle Activity splash screen
        SplashScreen.installSplashScreen(this);

        /* shows the intro activity on first launch*/
        SharedPreferences globalPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing "first" preference counts as a first launch, so the intro is shown until that
        // key is stored as false.
        boolean firstLaunch = globalPref.getBoolean("first", true);
        if (firstLaunch) {
            finish();
            Intent intent = new Intent(this, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        /* handles the in-app browser */
        String browserUrl = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // A null or empty "url" extra leaves browserUrl null, so no browser navigation happens
            // later.
            String url = bundle.getString("url", "");
            if (url!=null) {
                if (!url.isEmpty()) {
                    browserUrl = url;
                }
            }
        }
        ready = true;

        // makes sure the window's decor view is installed
        try {
            getWindow().getDecorView();
        } catch (Exception ignored) {
        }

        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        final Intent defaultIntent = new Intent();

        BootReceiver.schedule(context);

        // binds the views of the main layout
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        LinearLayout root = (LinearLayout) rootView;
        // missingId always holds the ID being looked up, so the exception below names the first
        // view that was not found. For example, if loading_text is absent, the chain stops with
        // missingId equal to R.id.loading_text.
        int missingId = R.id.header_content;
        LinearLayout headerContent = ViewBindings.findChildViewById(rootView, R.id.header_content);
        if (headerContent != null) {
            missingId = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, R.id.loading_progress);
            if (loadingProgress != null) {
                missingId = R.id.loading_text;
                TextView loadingText = ViewBindings.findChildViewById(rootView, R.id.loading_text);
                if (loadingText != null) {
                    missingId = R.id.loading_view;
                    LinearLayout loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
                    if (loadingView != null) {
                        missingId = R.id.nav_host_fragment;
                        FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, R.id.nav_host_fragment);
                        if (navHostContainer != null) {
                            viewHolder = new ActivityMainBinding(root, root, headerContent, loadingProgress, loadingText, loadingView, navHostContainer, 11);
                        }
                    }
                }
            }
        }
        // The binding is built only when all five child views were found; otherwise viewHolder
        // stays null and this throws.
        if (viewHolder == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        }
        setContentView((LinearLayout) viewHolder.root);

        // the state live data is created on first use
        StateHolder state = (wifiStateController = new WifiStateController(this)).state;
        // The status LiveData is created here with FALSE when the controller has not set it, so
        // observe never receives a null LiveData.
        if (state.status == null) {
            state.status = new MutableLiveData<>(Boolean.FALSE);
        }
        state.status.observe(this, new MessageObserver(this, 0));
        AppBarConfiguration appBarConfiguration;
        ActionBar appBar = getSupportActionBar();

        WindowDecorActionBar windowDecorActionBar =(WindowDecorActionBar) getSupportActionBar();
        // requireNonNull throws if the activity has no action bar, so a theme without one fails
        // here before the appBar check below.
        Objects.requireNonNull(windowDecorActionBar).setElevation(0);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = (NavHostController) navHostFragment.getNavController();
        // Navigation calls below need the controller to be tied to this activity's lifecycle
        // first.
        navController.setLifecycleOwner(this);

        navController.addOnDestinationChangedListener(this);
        // set the title or icon of the app
        if (appBar != null) {
            appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        }
        Intent intent = getIntent();
        // A deep link is handled before the browser URL, so when both are present the browser
        // destination is navigated to last.
        if (intent.getData() != null) {
            navController.handleDeepLink(intent);
        }
        if (browserUrl != null) {
            navController.navigate(new BrowserDirections(browserUrl, null));
        }

        statusData.observe(this, new StatusObserver());

        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        onBackPressedDispatcher.addCallback(this, new BackCallback(2,this,true));

        NetworkTarget.registerListener(connectivityListener);

        // These two listeners are registered here and removed in onDestroy.
        networkTarget.addListener(networkListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkTarget.listeners.remove(networkListener);

        networkTarget.unregisterListener(connectivityListener);
        // detaches the controller from its registry
        WifiStateController controller = wifiStateController;
        synchronized (controller.registry) {
            // The lock on the registry is held while detaching, so the controller is removed
            // without other registry users changing it at the same time.
            controller.registry.controllers.detach(controller);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2002: {
                // Permission is treated as granted only if every entry is PERMISSION_GRANTED; an
                // empty grantResults array leaves granted true.
                boolean granted = true;
                for (int x : grantResults) {
                    if (x != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    hasLocationPermission = true;
                    // A scan is requested right after the grant, so results arrive without waiting
                    // for the next onStart.
                    networkTarget.scan();
                } else {
                    hasLocationPermission = false;
                }
                break;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        hasUsageAccess = hasUsageStatsAccess();
        hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; locationEnabled is false whenever that provider is
        // off.
        locationEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // The refresh runs only when Wi-Fi is connected, location is usable and the stored bssid
        // is one of the two placeholder addresses rather than a real access point.
        if (!wifiDisconnected&&hasLocationPermission&&locationEnabled&&(bssid.equalsIgnoreCase("00:00:00:00:00:00")||bssid.equalsIgnoreCase("02:00:00:00:00:00"))){
            NetworkTarget target = networkTarget;
            if (NetworkTarget.running) {
                // refreshes the SSID and BSSID from the current connection
                WifiInfo info = target.wifiInfo = target.wifiManager.getConnectionInfo();
                WifiInfoHolder ssidHolder = target.infoHolder;
                // Android reports SSIDs in double quotes, so the quotes are stripped; an "<unknown
                // ssid>" value is stored as null instead.
                String ssid = info.getSSID().replace("\"", "");
                ssidHolder.setSsid(ssid.toLowerCase().contains("<unknown ssid>") ? null : ssid);
                WifiInfoHolder bssidHolder = target.infoHolder;
                String currentBssid = target.wifiInfo.getBSSID();
                try {
                    // getBSSID can return null, in which case replace throws and the catch stores
                    // the raw value unchanged.
                    bssidHolder.bssid = currentBssid.replace("\"", "");
                } catch (Exception e) {
                    bssidHolder.bssid = currentBssid;
                }
                // Listeners are notified only after both ssid and bssid have been updated, so they
                // read a consistent pair.
                target.notifyListeners();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!hasUsageAccess) {
            addNotificationView(getUsageAccessView());
        } else {
            removeNotificationView(getUsageAccessView());
        }

        if (!hasLocationPermission) {
            addNotificationView(getLocationPermissionView());
        } else {
            removeNotificationView(getLocationPermissionView());
        }

        // The location-disabled banner appears only when permission is already granted. For
        // example, with no permission and GPS off, the permission banner is shown and this one is
        // removed, so at most one location banner appears at a time.
        if (!locationEnabled && hasLocationPermission) {
            addNotificationView(getLocationDisabledView());
        } else {
            removeNotificationView(getLocationDisabledView());
        }
    }

    public boolean hasUsageStatsAccess() {
        boolean granted = false;
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            // Only MODE_ALLOWED counts as granted; MODE_DEFAULT and any other mode return false,
            // as does a missing package.
            granted = (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return granted;
    }

    public void addNotificationView(final View v) {
        // A null view is ignored; the change itself is posted to the container, so it runs later
        // on the UI thread's queue, not inside this call.
        if (v == null)
            return;

        ((LinearLayout)viewHolder.notificationContainer).post(new ViewPoster(this, v, 1));

    }

    public void removeNotificationView(final View v) {
        if (v == null)
            return;

        // Nothing is posted when the view is not currently a child, so repeated removals are
        // no-ops.
        if (hasNotificationView(v)) {
            ((LinearLayout)viewHolder.notificationContainer).post(new ViewPoster(this, v, 0));
        }
    }

    public boolean hasNotificationView(View v) {
        // The loop compares by equals on each child; since the getters always return the same
        // cached instance, a banner matches itself across calls.
        for (int i = 0; i < ((LinearLayout)viewHolder.notificationContainer).getChildCount(); i++) {
            if (((LinearLayout)viewHolder.notificationContainer).getChildAt(i).equals(v)) {
                return true;
            }
        }
        return false;
    }

    public View createNotificationView(int iconResId, int titleResId, int descriptionResId, int actionTextResId, final ActionListener l) {
        // The container is passed so the banner gets its layout parameters, but it is not attached
        // here; addNotificationView attaches it later.
        View result = LayoutInflater.from(this).inflate(R.layout.notification_activity_layout, (LinearLayout)viewHolder.notificationContainer, false);
        Button actionBtn = result.findViewById(R.id.action_btn);
        actionBtn.setText(actionTextResId);
        actionBtn.setOnClickListener(l);
        TextView notificationTitle = result.findViewById(R.id.notification_title);
        notificationTitle.setText(titleResId);
        TextView notificationDescription = result.findViewById(R.id.notification_desc);
        notificationDescription.setText(descriptionResId);
        ImageView icon = result.findViewById(R.id.icon);
        icon.setImageResource(iconResId);
        return result;
    }

    public void setLoadingVisible(boolean visible) {
        // While loading, the notification container and nav host are INVISIBLE, so they keep their
        // layout space; afterwards the loading view is GONE and takes none.
        if (visible) {
            ((LinearLayout) viewHolder.loadingView).setVisibility(View.VISIBLE);
            ((LinearLayout) viewHolder.notificationContainer).setVisibility(View.INVISIBLE);
            ((FragmentContainerView) viewHolder.navHostContainer).setVisibility(View.INVISIBLE);
        } else {
            ((LinearLayout) viewHolder.loadingView).setVisibility(View.GONE);
            ((LinearLayout) viewHolder.notificationContainer).setVisibility(View.VISIBLE);
            ((FragmentContainerView) viewHolder.navHostContainer).setVisibility(View.VISIBLE);
        }
    }




    public View getLocationDisabledView() {
        // Each banner is created once and cached, so add and remove calls always refer to the same
        // view instance.
        if (locationDisabledView == null) {
            locationDisabledView = createNotificationView(R.drawable.baseline_error_24, R.string.location_disabled_title, R.string.location_disabled_desc, R.string.enable, new ActionListener(this, 0));
        }
        return locationDisabledView;
    }

    public View getLocationPermissionView() {
        if (locationPermissionView == null) {
            locationPermissionView = createNotificationView(R.drawable.baseline_error_24, R.string.location_permission_per_title, R.string.location_permission_per_desc, R.string.allow, new ActionListener(this, 1));
        }
        return locationPermissionView;
    }

    public View getUsageAccessView() {
        if (usageAccessView == null) {
            usageAccessView = createNotificationView(R.drawable.baseline_error_24, R.string.usage_access_per_title, R.string.usage_access_per_desc, R.string.allow, new ActionListener(this, 2));
        }
        return usageAccessView;
    }

    public View getWifiDisconnectedView() {
        if (wifiDisconnectedView == null) {
            wifiDisconnectedView = createNotificationView(R.drawable.wifi_off, R.string.wifi_dc_h, R.string.wifi_dc_p, R.string.connect, new ActionListener(this, 3));
        }
        return wifiDisconnectedView;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController controller = this.navController;
        // The configuration is rebuilt from the current graph on each call; if navigateUp cannot
        // go up, the superclass handles it.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(controller.getGraph()).build();
        return NavigationUI.navigateUp(controller, appBarConfiguration) || super.onSupportNavigateUp();
    }

    public void requestUsageAccess() {
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // The settings screen is launched only if some activity resolves the intent, so
        // startActivity is not called when nothing handles it; otherwise an error toast is shown.
        if (!getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            ToastUtils.show(this,R.string.allow_usage_access);
            startActivity(intent);
            // openedUsageSettings records that the settings screen was opened from here.
            openedUsageSettings = true;
        } else {
            ToastUtils.show(this,R.string.error);
        }

    }

    @Override
    public void onWifiInfoChanged(@NonNull WifiInfoHolder data) {
        // This stored value is what onStart compares against the placeholder addresses.
        bssid = data.getBssid();
    }

    @Override
    public void updateWifiDisconnected(boolean disconnected) {
        // The flag is stored before the banner changes, so onStart's next check uses the new
        // connection state.
        wifiDisconnected = disconnected;
        if (!disconnected) {
            removeNotificationView(getWifiDisconnectedView());
        } else {
            addNotificationView(getWifiDisconnectedView());
        }
    }

}
