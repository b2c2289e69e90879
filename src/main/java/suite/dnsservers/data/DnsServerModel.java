/*
 * Holds one DNS server entry. The id, location, name and two server addresses are fixed at
 * construction, while the ping outcome, flag drawable and use-in-fix choice can change later.
 * Every new instance starts in PingState.NOT_TESTED with no ping time or result.
 */
package suite.dnsservers.data;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import ping.PingState;

/**
 * Stops code shrinking from removing or renaming the class, so its field names stay as written.
 */
@Keep
public class DnsServerModel {

    private Integer id;
    private String location;
    private String name;
    private String server1;
    private String server2;
    private PingState pingState;
    private boolean useInFix;
    /**
     * Boxed Float, so it stays null until a ping time is set.
     */
    private Float pingTime;
    private String pingResult;
    /**
     * Transient keeps the Drawable out of Java serialization and out of serializers that honour
     * the keyword. It is null until setLocationFlag is called and must be set again on any rebuilt
     * instance.
     */
    private transient Drawable locationFlag;

    /**
     * Ping fields are not parameters: pingState is forced to NOT_TESTED, and pingTime and
     * pingResult stay null.
     */
    public DnsServerModel(Integer id, String location, String name, String server1, String server2, boolean useInFix) {
        this.id = id;
        this.location = location;
        this.name = name;
        this.server1 = server1;
        this.server2 = server2;
        this.pingState = PingState.NOT_TESTED;
        this.useInFix = useInFix;
    }

    public Integer getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public Drawable getLocationFlag() {
        return locationFlag;
    }

    public String getName() {
        return name;
    }

    public String getPingResult() {
        return pingResult;
    }

    public PingState getPingState() {
        return pingState;
    }

    public Float getPingTime() {
        return pingTime;
    }

    public String getServer1() {
        return server1;
    }

    public String getServer2() {
        return server2;
    }

    public boolean isUseInFix() {
        return useInFix;
    }

    public void setLocationFlag(Drawable locationFlag) {
        this.locationFlag = locationFlag;
    }

    public void setPingResult(String pingResult) {
        this.pingResult = pingResult;
    }

    public void setPingState(PingState pingState) {
        this.pingState = pingState;
    }

    public void setPingTime(Float pingTime) {
        this.pingTime = pingTime;
    }

    public void setUseInFix(boolean useInFix) {
        this.useInFix = useInFix;
    }
}
