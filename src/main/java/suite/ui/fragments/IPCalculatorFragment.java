/*
 * Subnet calculator: takes a dotted IPv4 address and a prefix length from a spinner, then writes
 * the address range, wildcard, usable host count and binary forms to a console view. onCreateView
 * binds the required views and wires the spinners, the buttons and an autocomplete IP field that
 * gets its suggestions from a cursor filter. It also restores the last valid address and prefix.
 * calculate does the math with 32-bit int masks, using ipToInt and intToIp to convert between text
 * and int.
 */
package suite.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.seltalix.netui.myconsole.ConsoleView;
import com.seltalix.wifiheart.R;
import com.google.android.material.button.MaterialButton;

import utils.AddressFormatter;
import utils.PageUris;

import actions.ActionClickListener;

import helpers.HostSuggestionFilter;
import helpers.HostsUpdateObserver;
import helpers.IpCursorToStringConverter;
import helpers.IpEditorActionListener;
import helpers.SpinnerSelectionListener;

import base.BaseFragment;

import p6.ConsoleLineFactory;

import databinding.IpCalcBinding;

import handlers.FragmentClickListener;

import suite.core.presentation.activities.MainActivity;

public class IPCalculatorFragment extends BaseFragment {
	
	/**
	 * Replaced each time onCreateView succeeds; calculate reads the spinner and console through
	 * it, so it needs a live view.
	 */
	public IpCalcBinding binding;
	
	public TextView ipAddressField;
	
	public MainActivity mainActivity;
	
	/**
	 * The last prefix parsed by calculate; it survives view recreation and sets the initial
	 * spinner positions.
	 */
	public int prefixLength;
	public Uri pageUri;
	
	/**
	 * The last address that parsed in calculate; it stays empty until then, and the field is left
	 * untouched while it is empty.
	 */
	public String ipText = "";
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.ip_calc_main, parent, false);
		// Bind the layout's views; the first missing one is reported by its resource name
		int missingId;
		// Each lookup sets missingId first, so a break leaves the ID of the first missing view for
		// the exception after the block; views that are only checked must exist but are not kept.
		bindViews: {
			missingId = R.id.adViewWrapper;
			FrameLayout adViewWrapper = ViewBindings.findChildViewById(view, missingId);
			if (adViewWrapper == null) break bindViews;
			missingId = R.id.bitlength;
			Spinner bitLength = ViewBindings.findChildViewById(view, missingId);
			if (bitLength == null) break bindViews;
			missingId = R.id.calculate;
			MaterialButton calculate = ViewBindings.findChildViewById(view, missingId);
			if (calculate == null) break bindViews;
			missingId = R.id.cardView2;
			if (ViewBindings.<CardView>findChildViewById(view, missingId) == null) break bindViews;
			missingId = R.id.consoleView;
			ConsoleView consoleView = ViewBindings.findChildViewById(view, missingId);
			if (consoleView == null) break bindViews;
			missingId = R.id.ipaddress;
			if (ViewBindings.<AutoCompleteTextView>findChildViewById(view, missingId) == null) break bindViews;
			missingId = R.id.label_ipaddress;
			if (ViewBindings.<TextView>findChildViewById(view, missingId) == null) break bindViews;
			// The inflated root must be a LinearLayout, or this cast throws ClassCastException.
			LinearLayout root = (LinearLayout) view;
			missingId = R.id.relativeLayout;
			if (ViewBindings.<ConstraintLayout>findChildViewById(view, missingId) == null) break bindViews;
			missingId = R.id.reset;
			MaterialButton reset = ViewBindings.findChildViewById(view, missingId);
			if (reset == null) break bindViews;
			missingId = R.id.subnetmask;
			Spinner subnetMask = ViewBindings.findChildViewById(view, missingId);
			if (subnetMask == null) break bindViews;
			missingId = R.id.textView23;
			if (ViewBindings.<TextView>findChildViewById(view, missingId) == null) break bindViews;
			missingId = R.id.textView28;
			if (ViewBindings.<TextView>findChildViewById(view, missingId) == null) break bindViews;
			binding = new IpCalcBinding(root, adViewWrapper, bitLength, calculate, consoleView, reset, subnetMask);

			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(mainActivity,
	                R.array.bitlengths, android.R.layout.simple_spinner_item);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			binding.bitLengthSpinner.setAdapter(adapter1);
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(mainActivity,
	                R.array.subnets, android.R.layout.simple_spinner_item);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			binding.subnetSpinner.setAdapter(adapter2);
			binding.bitLengthSpinner.setOnItemSelectedListener(this.bitLengthListener);
			binding.subnetSpinner.setOnItemSelectedListener(this.subnetListener);
			// Both spinners use index prefixLength-1, so a stored /24 restores position 23 in
			// each.
			binding.bitLengthSpinner.setSelection(prefixLength-1);
			binding.subnetSpinner.setSelection(prefixLength-1);
			binding.calculateButton.setOnClickListener(this.calculateListener);
			binding.resetButton.setOnClickListener(this.resetListener);
			
			ipAddressField = root.findViewById(R.id.ipaddress);
			if(!ipText.equals("")){
				ipAddressField.setText(ipText);
			}
			pageUri = PageUris.CONTENT_URI;
			// Starts with no cursor; the filter provider supplies one for the typed text, the "ip"
			// column fills text1 of each row, and the converter turns a chosen row back into field
			// text.
			final SimpleCursorAdapter suggestionAdapter = new SimpleCursorAdapter(mainActivity,
					android.R.layout.simple_dropdown_item_1line,
					null,
					new String[]{"ip"},
					new int[]{android.R.id.text1},
					0);
			suggestionAdapter.setCursorToStringConverter(new IpCursorToStringConverter());
			suggestionAdapter.setFilterQueryProvider(new HostSuggestionFilter(this));

			AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)ipAddressField;
			autoCompleteTextView.setAdapter(suggestionAdapter);
			autoCompleteTextView.setOnEditorActionListener(new IpEditorActionListener(this, root));
			mainActivity.hostsData.observe(getViewLifecycleOwner(), new HostsUpdateObserver(0, this));
			return root;
		}
		// Reached only through a break above; getResourceName turns the ID into a readable name
		// for the message.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
	public void onDestroy() {
    	super.onDestroy();
	}
    
    /**
     * Field initializers run while the fragment is constructed, before onCreate, so each listener
     * holds this fragment and is attached again to every new view.
     */
    public final SpinnerSelectionListener bitLengthListener = new SpinnerSelectionListener(this, 0);
    public final SpinnerSelectionListener subnetListener = new SpinnerSelectionListener(this, 1);
    public final FragmentClickListener calculateListener = new FragmentClickListener(this, 14);
    public final ActionClickListener resetListener = new ActionClickListener(this, 7);

    
    /**
     * Returns false with no output when the field text or spinner item is null, and clears the
     * console when the address fails to parse; on success it appends the results and returns true.
     */
    public boolean calculate() {
    	final CharSequence charSequence = ipAddressField.getText();
    	if (charSequence == null) return false;
		final String inputAddress = charSequence.toString();
		final int address;
    	try {
    		address = ipToInt(inputAddress);
		} catch (Exception e) {
			binding.consoleView.clearOutput();
			return false;
		}
		final String prefixValue = (String) binding.bitLengthSpinner.getSelectedItem();
		if (prefixValue == null) return false;
		// The first character is dropped before parsing, so an item such as "/24" gives 24.
		prefixLength = Integer.parseInt(prefixValue.substring(1));

		// The subtraction binds before the shift. /24 gives (1 << 8) - 1 = 255 and mask
		// 0xFFFFFF00. /32 gives 0 and an all-ones mask. For /1, 1 << 31 is Integer.MIN_VALUE, and
		// subtracting 1 wraps it to 0x7FFFFFFF.
		int maskv = (1 << 32-prefixLength)-1;
		int mask  =  ~maskv;

		int network   = address & mask;
		int broadcast = network | maskv;

		// The network and broadcast addresses are excluded: /24 gives 254, /31 gives 0, and /32
		// (maskv 0) gives 0.
		int    hostCnt       = maskv>0 ? (maskv-1) : 0;

		String networkAddr   = intToIp(network);
		String broadcastAddr = intToIp(broadcast);

		String wildcard = intToIp(maskv);

		String bin = AddressFormatter.toBinary(address);
		String binmask = AddressFormatter.toBinary(mask);

		// Saved only after a successful parse, so a recreated view shows the last valid input.
		ipText = inputAddress;

		String addressrange = networkAddr + " - " + broadcastAddr;

		String maxaddrs = String.format("%d", hostCnt);
		
		// Split position in the binary string, shifted once per full octet
		int length = prefixLength;
		
		// /20 moves the split to 22 and /24 moves it to 27; below /8 the split stays at the
		// prefix.
		if(length >=24) length+=3;
		else if(length >=16) length+=2;
		else if(length >=8) length+=1;

		String s1 = bin.substring(0,length);
		String s2 = bin.substring(length);

		// Lines are appended without clearing earlier results; only a parse failure clears the
		// console.
		binding.consoleView.enqueue(ConsoleLineFactory.create(getString(R.string.results), 12, 0));
		binding.consoleView.enqueue(ConsoleLineFactory.create(getString(R.string.address_range) + ": " + addressrange, 12, 1));
		binding.consoleView.enqueue(ConsoleLineFactory.create(getString(R.string.wildcard) + ": " + wildcard + " ", 12, 1));
		binding.consoleView.enqueue(ConsoleLineFactory.create(getString(R.string.maximum_addresses) + ": " + maxaddrs + " ", 12, 1));
		binding.consoleView.enqueue(ConsoleLineFactory.create(getString(R.string.ip_binary) + ": " + (s1 + s2), 12, 1));
		binding.consoleView.enqueue(ConsoleLineFactory.create(getString(R.string.ip_binary_netmask) + ": " + binmask, 12, 1));
		return true;
    }
    
    // Change an integer to a String representation 
    // of the four octets.
    public static String intToIp(int i) {
    	// Each byte is masked again after the shift because >> keeps the sign: (0xC0A8010A &
    	// 0xff000000) >> 24 is -64, and & 0xff turns it into 192.
    	return String.format("%d.%d.%d.%d", 
    				 (i & 0xff000000) >> 24 & 0xff
    				,(i & 0x00ff0000) >> 16 & 0xff 
    				,(i & 0x0000ff00) >>  8 & 0xff
    				,(i & 0x000000ff)       & 0xff);
    }
    
    public static int ipToInt(String ip) throws Exception {
		String[] octets = ip.split("\\.",4);
		if (octets.length != 4)
			throw new Exception();
		
		int ret = 0;
		for (String octet : octets) {
			if(octet.length() < 1)
				throw new Exception();

			int num = 0;
			try {
			    num = Integer.parseInt(octet);
			} catch(NumberFormatException e) {
				throw new Exception();
			}

			// Integer.parseInt accepts a leading sign, so this check is what rejects "-1".
			if(num > 255 || num < 0) throw new Exception();
			
			ret = ret << 8 | num;
		}

		return ret;
    }

	/**
	 * Cursors given to SimpleCursorAdapter need an "_id" column, and "ip" matches the column the
	 * suggestion adapter displays.
	 */
	public static final String[] columnNames = new String[]{"_id", "ip", "bits"};
}
