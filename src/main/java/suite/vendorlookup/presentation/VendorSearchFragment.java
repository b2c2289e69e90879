/*
 * Lets the user enter a MAC address, validates it, derives its OUI prefix and looks up the vendor
 * through the view model's repository, while narrating each step in a ConsoleView. Views are bound
 * in onCreateView. The input's editor action goes to SearchActionListener, the lookup button goes
 * to FragmentClickListener, and the ad container follows the activity's purchased live data.
 * startLookup runs the repository query on the IO scheduler and delivers the outcome on the main
 * thread to a VendorLookupListener. It keeps the subscription in the view model's
 * CompositeDisposable, and the fragment observes scanFinished and result through
 * VendorSearchObserver codes 0 and 1.
 */
package suite.vendorlookup.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import base.BaseFragment;

import callbacks.VendorLookupListener;

import handlers.FragmentClickListener;

import com.seltalix.netui.MacAddressInput;
import com.seltalix.netui.myconsole.ConsoleView;
import com.seltalix.wifiheart.R;

import p4.ConsoleLine;
import p4.OutputListener;

import p6.ConsoleLineFactory;

import consumers.LookupConsumer;

import data.VendorRepository;

import di.RepositoryHolder;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Random;

import mac.MacUtils;

import managers.AppLogger;

import io.reactivex.rxjava3.disposables.Disposable;


import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import suite.core.presentation.activities.MainActivity;

import util.ToastUtils;

import vendorsearch.AdContainerObserver;
import vendorsearch.SearchActionListener;
import vendorsearch.VendorSearchObserver;
import vendorsearch.VendorSearchViewModel;

import viewmodel.LookupDependencies;
import androidx.lifecycle.ViewModelProvider;

public class VendorSearchFragment extends BaseFragment implements OutputListener {
    // 用于显示输出的控制台视图
    public ConsoleView console;
    public MacAddressInput macAddressInput;
    /**
     * OUI prefix of the last valid address, set by startLookup and read by printComparisonResults;
     * it is null before the first valid lookup.
     */
    public String ouiPrefix;

    public VendorSearchViewModel viewModel;
    public MainActivity activity;


    /**
     * 用星号边框包围文本
     *
     * @param text 要包围的文本
     * @return 带边框的文本
     */
    public static String boxed(String text) {
        // The border is four characters wider than the text to cover the leading "* " and trailing
        // " *". For example, "abc" gives width 7 and a result of "*******", "* abc *" and
        // "*******" on three lines.
        int width = text.length() + 4;
        if (width < 0) {
            String message = "count is negative: " + width;
            throw new IllegalArgumentException(message);
        }
        int index = 0;
        String bottom = "";
        String top;
        if (width != 0) {
            if (width == 1) {
                top = "*";
            } else {
                if (1 > Integer.MAX_VALUE / width) {
                    String message = "Repeating 1 bytes String " + width
                            + " times will produce a String exceeding maximum size.";
                    throw new OutOfMemoryError(message);
                }
                StringBuilder builder = new StringBuilder(width * 1);
                for (int i = 0; i < width; i++) {
                    builder.append("*");
                }
                top = builder.toString();
            }
        } else {
            top = "";
        }
        // The middle line wraps the text in asterisk and space; the newline after it puts the
        // bottom border, built the same way as the top, on its own line.
        StringBuilder builder = new StringBuilder(top).append("\n* ").append(text).append(" *\n");
        if (width < 0) {
            String message = "count is negative: " + width;
            throw new IllegalArgumentException(message);
        }
        if (width != 0) {
            if (width == 1) {
                bottom = "*";
            } else {
                if (1 > Integer.MAX_VALUE / width) {
                    String message = "Repeating 1 bytes String " + width
                            + " times will produce a String exceeding maximum size.";
                    throw new OutOfMemoryError(message);
                }
                StringBuilder bottomBuilder = new StringBuilder(1 * width);
                for (; index < width; index++) {
                    bottomBuilder.append("*");
                }
                bottom = bottomBuilder.toString();
            }
        }
        return builder.append(bottom).toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity because the cast is unchecked; startLookup and
        // onViewCreated use this field.
        activity = (MainActivity) getActivity();
        AppLogger.getInstance().logger.log("VENDOR_SEARCH_ENGINE");
        // 从资源中获取供应商结果文本（结果未使用）
        getResources().getString(R.string.vendor_result);
    
		// The view model outlives the fragment across configuration changes, so its LiveData
		// fields are only created when still null, which keeps values from earlier fragment
		// instances.
		viewModel = new ViewModelProvider(this).get(VendorSearchViewModel.class);
        if (viewModel.scanFinished == null) {
            viewModel.scanFinished = new MutableLiveData<>();
        }
        // Observer code 0 reacts to scanFinished and code 1 to result; both are bound to the
        // fragment's lifecycle rather than the view's.
        viewModel.scanFinished.observe(this, new VendorSearchObserver(this, 0));
        // 检查供应商查找结果
        if (viewModel.result == null) {
            viewModel.result = new MutableLiveData<>();
        }
        viewModel.result.observe(this, new VendorSearchObserver(this, 1));
        
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    
    }
    
     // 视图创建后设置MAC地址输入的动作监听，并观察广告容器
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // macAddressInput is assigned in onCreateView, which runs before this method, so the field
        // is set here.
        macAddressInput.setOnEditorActionListener(new SearchActionListener(this, 1));

        FrameLayout adContainerView = (FrameLayout) view.findViewById(R.id.ad_container);

        // Observing with the view lifecycle owner stops updates to the ad container once the view
        // is destroyed, even if the fragment itself lives on.
        activity.purchased.observe(getViewLifecycleOwner(), new AdContainerObserver(this, adContainerView));
    }

    /**
     * 创建供应商搜索片段的视图
     *
     * @param inflater 布局填充器
     * @param container 视图容器
     * @return 返回创建的视图
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        // 加载布局
        final View view = inflater.inflate(R.layout.fragment_vendor_search, container, false);

        // 初始化MacAddressInput控件
        macAddressInput = (MacAddressInput) view.findViewById(R.id.macAddressInput);
        // 查找搜索视图
        View search_view = view.findViewById(R.id.search_view);
        // 获取ConsoleView控件
        console = (ConsoleView) view.findViewById(R.id.consoleView);
        // 设置命令头字符串
        console.setCommandHeadString(getResources().getString(R.string.console_wifi_doctor));
        // 设置输入监听器
        console.setTypingListener(this);
        // 设置淡入动画时长
        console.setFadeInAnimationDuration(100);
        // 设置查找按钮点击事件
        view.findViewById(R.id.lookup_btn).setOnClickListener(new FragmentClickListener(this, 15));
        // 返回view视图
        return view;
    }


    
	/**
     * 当输出完成时进行处理
     */
    @Override
    public final void onOutputFinished() {
		
    }
	
    /**
     * 比较结果方法
     * 
     * @param isVendorInDb 是否输出匹配成功的结果
     */
	public final void printComparisonResults(boolean isVendorInDb) {
		// nextInt(5) yields 0 to 4, so 3 to 7 lines are printed. Each pairs a random six-hex-digit
		// value such as 1A2B3C with ouiPrefix in the false-result format. The true-result line is
		// added only when isVendorInDb is set.
		int falseResults = new Random().nextInt(5) + 3;

		for (int i = 0; i < falseResults; i++) {
			Random random = new Random();
			String fakeMac = String.format(
				"%02X%02X%02X",
				random.nextInt(256),
				random.nextInt(256),
				random.nextInt(256)
				);
			ConsoleLine outputFalse = ConsoleLineFactory.createLine(
				String.format(getString(R.string.vendor_console_comparison_result_false), fakeMac, ouiPrefix),
				13,
				1);
			console.enqueue(outputFalse);
		}

		if (isVendorInDb) {
			ConsoleLine outputTrue = ConsoleLineFactory.createLine(
				String.format(getString(R.string.comparison_result_for_s_and_s_true), ouiPrefix, ouiPrefix),
				12,
				1);
			console.enqueue(outputTrue);
		}
	}










    /**
     * 判断是否为MAC地址并开始查询厂商
     */
    public final void startLookup() {
        // 判断是否为合法MAC地址
        if (MacUtils.isValidMac(String.valueOf(macAddressInput.getText()))) {
            // 获取MAC地址的前三字节作为厂商识别码
            ouiPrefix = MacUtils.extractOui(String.valueOf(macAddressInput.getText()));
            // 隐藏键盘
            View currentFocus = requireActivity().getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and the keyboard is then left
            // as it is.
            if (currentFocus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            // 清空控制台输出
            console.clearOutput();

            // 输出开始查找信息
            console.enqueue(ConsoleLineFactory.createStyledLine(2, String.format(getString(R.string.vendor_console_lookup_start), macAddressInput.getText()), true));
			console.enqueue(new ConsoleLine(String.format(getString(R.string.vendor_console_extract_oui), ouiPrefix), 12, 0,false,null));
			console.enqueue(new ConsoleLine(getString(R.string.vendor_console_lookup_vendors_database), 12, 0,false,null));
            // 查询厂商信息：在IO线程查询，在主线程接收结果
            VendorSearchViewModel model = viewModel;
            String oui = ouiPrefix;
            // The listener is built around the view model. LookupConsumer codes 0 and 1 separate
            // the success and error callbacks passed to subscribe.
            VendorLookupListener listener = new VendorLookupListener(model);
            LookupDependencies dependencies = model.dependencies;
            CompositeDisposable disposables = (CompositeDisposable) dependencies.disposables;
            // findVendor is subscribed on the IO scheduler and its outcome is switched to the main
            // thread, so the consumers run on the UI thread.
            Single subscribed = ((VendorRepository) ((RepositoryHolder) dependencies.repositoryHolder).repository)
                    .findVendor(oui).subscribeOn(Schedulers.io());
            Scheduler mainThread = AndroidSchedulers.mainThread();
            Single observed = subscribed.observeOn(mainThread);
            LookupConsumer successConsumer = new LookupConsumer(listener, 0);
            LookupConsumer errorConsumer = new LookupConsumer(listener, 1);
            Disposable observer = observed.subscribe(successConsumer, errorConsumer);
            // The subscription is held in the view model's CompositeDisposable, so its lifetime
            // follows that container rather than the fragment's view.
            disposables.add(observer);
			
        } else {
            // 输出错误提示信息
            ToastUtils.show(activity, R.string.wrong_mac);
        }
    }
	
}
