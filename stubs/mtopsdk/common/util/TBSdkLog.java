// Stand-in for the mtop SDK's TBSdkLog (not served): holds the chosen log level.
package mtopsdk.common.util;

public final class TBSdkLog {

    public enum LogEnable {
        VerboseEnable,
        NoneEnable
    }

    private static LogEnable logEnable = LogEnable.NoneEnable;

    private TBSdkLog() {
    }

    public static void setLogEnable(LogEnable enable) {
        logEnable = enable;
    }

    public static LogEnable getLogEnable() {
        return logEnable;
    }
}
