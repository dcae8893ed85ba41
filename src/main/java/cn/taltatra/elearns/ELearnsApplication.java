/*
 * Application subclass that acts as a process-wide hub. It caches the logged-in user, the
 * classification and period lists, the protocol URL and the update flag for screens to share, and
 * keeps an ordered list of live activities. onCreate must run before anything touches the
 * database, because getUserInfo reads through LitePal. In the main process only, onCreate also
 * loads network settings and registers a connectivity receiver, which onTerminate unregisters. Any
 * uncaught exception is turned into a crash log file, and then the process is killed.
 */
package cn.taltatra.elearns;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.taltatra.elearns.bean.ClassificationBean;
import cn.taltatra.elearns.bean.PeriodTagResponse;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.player.MobileNetworkPolicy;
import cn.taltatra.elearns.player.NetworkChangeReceiver;
import cn.taltatra.elearns.socialize.SocializeInitializer;
import cn.taltatra.elearns.utils.ContextUtils;
import cn.taltatra.elearns.utils.LogFileUtils;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

public class ELearnsApplication extends Application {
    public static ELearnsApplication instance;

    /**
     * Returns the object stored by onCreate. If this is called before onCreate has run, a plain
     * new object is built and kept instead.
     */
    public static ELearnsApplication getInstance() {
        if (instance == null) {
            instance = new ELearnsApplication();
        }
        return instance;
    }

    private UserInfo userInfo; // Cached user info for common access.

    private List<ClassificationBean.DataBean.PriceTypeBean> priceTypes;
    private List<ClassificationBean.DataBean.CourseTypeBean> courseTypes;
    private List<PeriodTagResponse.DataBean.PeriodBean> periods;

    private String protocolUrl;
    private boolean updateAvailable;

    private NetworkChangeReceiver networkReceiver;

    /**
     * Activities in the order they were added, so the last entry is the most recent one that
     * getTopActivity returns.
     */
    private LinkedList<Activity> activityStack = new LinkedList<>();

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setCourseTypes(List<ClassificationBean.DataBean.CourseTypeBean> courseTypes) {
        this.courseTypes = courseTypes;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public List<ClassificationBean.DataBean.CourseTypeBean> getCourseTypes() {
        return courseTypes;
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Creates the crash directory if it is missing, then appends to a file named with a
     * LogFileUtils timestamp followed by "elearns_log.TXT". Write errors are only printed, so a
     * failed save never throws back into the crash handler.
     */
    protected void saveCrashLog(String log) {
        String path = AppPaths.StoragePaths.CRASH_LOG_DIR;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = LogFileUtils.getTimestamp() + "elearns_log.TXT";
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(log.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPriceTypes(List<ClassificationBean.DataBean.PriceTypeBean> priceTypes) {
        this.priceTypes = priceTypes;
    }

    public List<ClassificationBean.DataBean.PriceTypeBean> getPriceTypes() {
        return priceTypes;
    }

    public void setPeriods(List<PeriodTagResponse.DataBean.PeriodBean> periods) {
        this.periods = periods;
    }

    public List<PeriodTagResponse.DataBean.PeriodBean> getPeriods() {
        return periods;
    }

    /**
     * Lookup goes in three steps: the cached field, then the first UserInfo row in LitePal, then a
     * new empty UserInfo. Callers therefore never get null, and the object they receive is the one
     * that later calls reuse.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = DataSupport.findFirst(UserInfo.class);
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public String getProtocolUrl() {
        // When nothing has been set, the value falls back to the "H5" shared preference, and then
        // to the built-in default address.
        if (TextUtils.isEmpty(protocolUrl)) {
            protocolUrl = SharedPrefUtils.getString(getInstance(), "H5", "http://m.app-site.example/protocol");
        }
        return protocolUrl;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.getLast();
    }

    /**
     * Calls finish on each tracked activity but does not empty the list itself.
     */
    public void finishAll() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps any instance already stored, so getInstance and this method agree on one object.
        if (instance == null) {
            instance = this;
        }
        // Uncaught exceptions on any thread end in a crash log (see crashHandler).
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        Logger.init("eleans.Log")
                .hideThreadInfo()
                .logLevel(LogLevel.NONE);

        // Must come before any DataSupport query, such as the one in getUserInfo.
        LitePal.initialize(this);

        String processName = ContextUtils.getProcessName(this);
        // onCreate runs once in every process of the app, so the network policy and receiver are
        // set up only in the process whose name matches the package.
        if ("cn.taltatra.elearns".equals(processName)) {
            MobileNetworkPolicy.getInstance().loadSettings(this);
            // register network change receiver
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        SocializeInitializer.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The receiver is null in processes other than the main one, and those have nothing to
        // unregister.
        if (null != networkReceiver) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Prints the stack trace into an in-memory stream to get it as a string, writes that string
     * with saveCrashLog, then kills its own process. No other handler runs after this one, so the
     * kill is what actually ends the app.
     */
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            String log = null;
            PrintStream ps = null;
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                ps = new PrintStream(bos);
                ex.printStackTrace(ps);
                byte[] bytes = bos.toByteArray();
                log = new String(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ps != null) {
                        ps.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            saveCrashLog(log);
            ex.printStackTrace();

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

}
