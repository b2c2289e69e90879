/*
 * One RxJava Consumer class for the DNS test's callbacks, picked by type, each moving the view
 * model's LiveData to the matching state. They call setValue, so they must run on the main thread.
 */
package dns;

import io.reactivex.rxjava3.functions.Consumer;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import dnstest.TestState;
import suite.dnsservers.data.DnsServerModel;

/** The DNS screen's Rx callbacks. 0: test subscribed; 1: test done; 2: test failed; 5: loading the list failed. */
public class DnsServerAction implements Consumer<Object> {
    public final DnsServersViewModel target;
    public final int type;

    public DnsServerAction(DnsServersViewModel target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        switch (type) {
            case 0:
                // Start of a test: state, zero progress and visible bar before any result arrives.
                target.testStateLiveData.setValue(TestState.TESTING);
                target.progressLiveData.setValue(0);
                target.progressStateLiveData.setValue(true);
                break;
            case 1:
                target.serversLiveData.setValue((List<DnsServerModel>) value);
                target.progressStateLiveData.setValue(false);
                // Short date and time of completion.
                target.resultLiveData.setValue(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
                // State last, after the list, so observers reacting to FINISHED find the new list
                // in place.
                target.testStateLiveData.setValue(TestState.FINISHED);
                break;
            case 2:
                target.progressStateLiveData.setValue(false);
                // String.valueOf turns a null message into the text null instead of throwing.
                target.statusLiveData.setValue(String.valueOf(((Throwable) value).getMessage()));
                target.testStateLiveData.setValue(TestState.IDLE);
                break;
            case 5:
                // List load error: only the message is set; state and bar are left alone.
                target.statusLiveData.setValue(String.valueOf(((Throwable) value).getMessage()));
                break;
        }
    }
}
