/*
 * Carries the outcome of a fixer run as a Parcelable: an int score with its rate text, security
 * and open-port strings, the nested AnalyzingModel, a best-DNS string, a list of strings in apps
 * and the console log. FixingActivity takes the score, score rate and console log from it to build
 * the text it shares.
 */
package suite.fixer.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import z5.CreatorFactory;

@Keep
public class ResultsModel implements Parcelable {

    private int score;
    private String security;
    private String openPorts;
    private AnalyzingModel analyzingModel;
    private String scoreRate;
    private String consoleLog;
    private String bestDNS;
    private List<String> apps;

    /**
     * Reads in the exact order writeToParcel writes: score, security, openPorts, the nested model,
     * scoreRate, consoleLog, bestDNS, then the list. Any change must be made on both sides.
     */
    public ResultsModel(Parcel in) {
        score = in.readInt();
        security = in.readString();
        openPorts = in.readString();
        // The AnalyzingModel class loader lets the Parcel resolve the nested type's CREATOR.
        analyzingModel = in.readParcelable(AnalyzingModel.class.getClassLoader());
        scoreRate = in.readString();
        consoleLog = in.readString();
        bestDNS = in.readString();
        // readStringList fills a list it is given, so a fresh ArrayList is supplied here.
        apps = new ArrayList<>();
        in.readStringList(apps);

    }

    public ResultsModel() {

    }

    /**
     * Parameter order differs from the Parcel order: bestDNS and apps come before consoleLog, so
     * positional callers must follow this signature.
     */
    public ResultsModel(int score, String security, String openPorts, AnalyzingModel analyzingModel, String scoreRate, String bestDNS, List<String> apps, String consoleLog) {
        this.score = score;
        this.security = security;
        this.openPorts = openPorts;
        this.analyzingModel = analyzingModel;
        this.scoreRate = scoreRate;
        this.bestDNS = bestDNS;
        // A null apps becomes an empty list; setApps has no such guard.
        this.apps = apps == null ? new ArrayList<>() : apps;
        this.consoleLog = consoleLog;
    }

    // the shared creator factory picks the model type by this index
    public static final Creator<ResultsModel> CREATOR = new CreatorFactory(28);

    @Override
    public int describeContents() {
        return 0;
    }

    public AnalyzingModel getAnalyzingModel() {
        return analyzingModel;
    }

    public List<String> getApps() {
        return apps;
    }

    public String getBestDNS() {
        return bestDNS;
    }

    public String getConsoleLog() {
        return consoleLog;
    }

    public String getOpenPorts() {
        return openPorts;
    }

    public int getScore() {
        return score;
    }

    public String getScoreRate() {
        return scoreRate;
    }

    public String getSecurity() {
        return security;
    }

    public void setAnalyzingModel(AnalyzingModel analyzingModel) {
        this.analyzingModel = analyzingModel;
    }

    public void setApps(List<String> apps) {
        this.apps = apps;
    }

    public void setBestDNS(String bestDNS) {
        this.bestDNS = bestDNS;
    }

    public void setConsoleLog(String consoleLog) {
        this.consoleLog = consoleLog;
    }

    public void setOpenPorts(String openPorts) {
        this.openPorts = openPorts;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreRate(String scoreRate) {
        this.scoreRate = scoreRate;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(score);
        parcel.writeString(security);
        parcel.writeString(openPorts);
        // The flag is handed to AnalyzingModel.writeToParcel, which ignores its flags argument.
        parcel.writeParcelable(analyzingModel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeString(scoreRate);
        parcel.writeString(consoleLog);
        parcel.writeString(bestDNS);
        parcel.writeStringList(apps);
    }
}
