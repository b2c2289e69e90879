/*
 * Inflates a scrolling screen holding a frame and six buttons, binds them, and gives each button a
 * WidgetsClickListener with its own integer code. requestPinWidget asks the launcher to pin a
 * given widget provider class. When the platform or launcher cannot pin, it falls back to a dialog
 * that plays a short how-to video. onCreateView must run before onViewCreated, because
 * onViewCreated reads the binding it creates. The fragment also observes the host activity's
 * sharedState.
 */
package suite.widgets.presentation;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.VideoView;

import databinding.FragmentWidgetsBinding;

import b3.f_2;

import com.seltalix.wifiheart.R;

import base.BaseFragment;

import oh.DialogOkClickListener;
import oh.DialogShowListener;
import oh.VideoPreparedListener;
import oh.WidgetsClickListener;

import jg.WidgetsStateObserver;

import suite.widgets.framework.WidgetBroadcastReceiver;

public class WidgetsFragment extends BaseFragment {

    /**
     * Set only in onCreateView and null until then, so onViewCreated depends on onCreateView
     * having run first.
     */
    public FragmentWidgetsBinding binding;
    public static final int DEFAULT_CODE = 0;


    /**
     * Looks up each required child in a fixed order and sets missingId before each lookup, so the
     * thrown exception names the first view whose lookup returned null. For example, if the frame,
     * connection and devices lookups succeed but month_usage_widget_button returns null, the chain
     * stops with missingId holding the month id and the message carries its resource name.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_widgets, container, false);
        // Holds the id currently looked up so a missing view can be reported
        int missingId = R.id.ad_view_wrapper;
        FrameLayout adViewWrapper = (FrameLayout) f_2.f(root, R.id.ad_view_wrapper);
        if (adViewWrapper != null) {
            missingId = R.id.connection_widget_button;
            Button connectionWidgetButton = (Button) f_2.f(root, R.id.connection_widget_button);
            if (connectionWidgetButton != null) {
                missingId = R.id.devices_widget_button;
                Button devicesWidgetButton = (Button) f_2.f(root, R.id.devices_widget_button);
                if (devicesWidgetButton != null) {
                    missingId = R.id.month_usage_widget_button;
                    Button monthUsageWidgetButton = (Button) f_2.f(root, R.id.month_usage_widget_button);
                    if (monthUsageWidgetButton != null) {
                        missingId = R.id.today_usage_widget_button;
                        Button todayUsageWidgetButton = (Button) f_2.f(root, R.id.today_usage_widget_button);
                        if (todayUsageWidgetButton != null) {
                            missingId = R.id.week_usage_widget_button;
                            Button weekUsageWidgetButton = (Button) f_2.f(root, R.id.week_usage_widget_button);
                            if (weekUsageWidgetButton != null) {
                                missingId = R.id.year_usage_widget_button;
                                Button yearUsageWidgetButton = (Button) f_2.f(root, R.id.year_usage_widget_button);
                                if (yearUsageWidgetButton != null) {
                                    // The binding is built only after all seven lookups succeed,
                                    // and root is cast to ScrollView, so the layout's top view
                                    // must be one.
                                    binding = new FragmentWidgetsBinding((ScrollView) root, adViewWrapper, connectionWidgetButton,
                                            devicesWidgetButton, monthUsageWidgetButton, todayUsageWidgetButton,
                                            weekUsageWidgetButton, yearUsageWidgetButton);
                                    return binding.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the saved id into its
        // full resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Every button gets a WidgetsClickListener with its own code: 0 connection, 1 devices, 2
        // today, 3 week, 4 month, 5 year.
        binding.connection.setOnClickListener(new WidgetsClickListener(this, DEFAULT_CODE));
        binding.devices.setOnClickListener(new WidgetsClickListener(this, 1));
        binding.today.setOnClickListener(new WidgetsClickListener(this, 2));
        binding.week.setOnClickListener(new WidgetsClickListener(this, 3));
        binding.month.setOnClickListener(new WidgetsClickListener(this, 4));
        binding.year.setOnClickListener(new WidgetsClickListener(this, 5));

        // This observer is bound to the activity's lifecycle rather than to the fragment's view
        // lifecycle.
        mainActivity.sharedState.observe(requireActivity(), new WidgetsStateObserver(this, 5));
    }

    /**
     * Pin requests need API 26 (O). Older devices, and launchers that report no pin support, both
     * get the how-to dialog instead.
     */
    public final void requestPinWidget(Class widgetClass) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(requireContext());
            ComponentName widgetProvider = new ComponentName(requireContext(), widgetClass);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // Pending broadcast to WidgetBroadcastReceiver, handed over with the pin request
                Intent pinnedWidgetCallbackIntent = new Intent(requireContext(), WidgetBroadcastReceiver.class);
                // The provider and the widget class name ride along as extras, so the broadcast
                // itself identifies which widget was requested.
                pinnedWidgetCallbackIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widgetProvider);
                pinnedWidgetCallbackIntent.putExtra("widgetClass", widgetClass.getName());
                // Using the class name's hash as the request code gives each widget class its own
                // PendingIntent. FLAG_UPDATE_CURRENT then refreshes the extras of an existing one
                // with the same code. FLAG_IMMUTABLE stops others from altering the intent, and
                // Android 12 and later require a mutability flag to be stated.
                int pendingUniqueCode = widgetClass.getName().hashCode();
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                PendingIntent successCallback = PendingIntent.getBroadcast(requireContext(), pendingUniqueCode, pinnedWidgetCallbackIntent, flags);
                // No configuration bundle is passed; the system sends successCallback only after
                // the widget is actually pinned.
                appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback);
            } else {
                showHowToPinDialog();
            }
        } else {
            showHowToPinDialog();
        }
    }

    public final void showHowToPinDialog() {
        // Inflated without a parent because the AlertDialog takes ownership of the view through
        // setView.
        View videoView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_video_widget, null);
        VideoView pinWidgetSnapShort = (VideoView) videoView.findViewById(R.id.videoView);
        // The video source is an android.resource URI built from this package's name and a fixed
        // resource number.
        pinWidgetSnapShort.setVideoURI(Uri.parse("android.resource://" + requireContext().getPackageName() + "/2131951622"));
        pinWidgetSnapShort.setOnPreparedListener(new VideoPreparedListener());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.how_to_pin_a_widget_title);
        builder.setView(videoView);
        builder.setPositiveButton(R.string.ok, new DialogOkClickListener());
        AlertDialog dialog = builder.create();
        // The show listener receives the VideoView and is set before show(), so it is in place
        // when the dialog first appears.
        dialog.setOnShowListener(new DialogShowListener(pinWidgetSnapShort));
        dialog.show();
    }

}
