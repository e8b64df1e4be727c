/*
 * Startup task that, when enabled, waits a configurable number of seconds and then starts an
 * ANRWatchDog. The enable switch and the delay each read an online parameter first and fall back
 * to a local ads setting. Watchdog precision and threshold default to 1000 and 4000 ms and can be
 * replaced by the online "anr_monitor_setting" value. On an ANR, the listener either exits the app
 * at once or reports the cause to Bugly and exits after 200 ms.
 */
package com.lorlatra.common.tasks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlatra.common.tasker.StartupTask;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConstantProvider;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.BuglyManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.TypeUtil;

public class AnrMonitorTask extends StartupTask {

    public static final String TAG = "DBT-UserApp";

    private void initAnrMonitor() {
        LogUtil.d(TAG,"本地ANR监控开关生效，即将开启ANR监控...");
        // Any nonzero online value turns reporting off, and the app then exits immediately on an
        // ANR.
        boolean ignoreBuglyReport = TypeUtil.getInt(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report")) != 0;
        LogUtil.d(TAG,"在线参数ANR监控开关生效，即将开启ANR监控...");
        int precision = 1000;
        int threshold = 4000;
        int delayReportTime = ignoreBuglyReport ? 0 : 200;
        // Online setting format: "<precision>_<threshold>"
        String onlineConfig = TypeUtil.getString(BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting"));
        if(!TextUtils.isEmpty(onlineConfig)){
            String arr[] = onlineConfig.split("_");
            // Only exactly two parts are used, so "1000_4000_1" or "1000" leave both defaults in
            // place.
            if(arr.length == 2){
                try{
                    precision = Integer.parseInt(arr[0]);
                    threshold = Integer.parseInt(arr[1]);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }

        // Estimated filter rate: with 1000, 4000 and 200, (5200 - 5000) / 1000 = 0.2 gives 80%;
        // with no delay, the sum is 5000, which gives 100%; any excess of at least one precision
        // gives 0%.
        int filterRate = (int) Math.ceil((1.0 - Math.min((Math.max(threshold+precision+delayReportTime,5000)-5000)*1.0/precision,1.0)) * 100.0);

        LogUtil.d(TAG,"开启ANR监控，监控数据配置参数分别为：precision:" + precision + "(ms)" +
                        " threshold:" + threshold + "（ms）" +
                        " reportToBugly:" + !ignoreBuglyReport +
                        " delayReportTime:"+delayReportTime + "ms"
                );
        LogUtil.d(TAG,"ANR监控理论过滤率：" + filterRate + "%");
        ANRWatchDog anrWatchDog = new ANRWatchDog(precision,threshold);
        anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                if(ignoreBuglyReport){
                    UserAppHelper.getInstance().doAppExit();
                    return;
                }

                DBTClient.getManager(BuglyManager.class).postCatchedException(error.getCause());
                // Prepares a Looper on the listener's thread so the Handler can be created there;
                // Looper.loop then blocks this thread running that queue, which is what lets the
                // delayed exit fire.
                Looper.prepare();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserAppHelper.getInstance().doAppExit();
                    }
                } , delayReportTime);
                Looper.loop();
            }
        });
        // With true, the watchdog still reports ANRs while a debugger is attached.
        anrWatchDog.setIgnoreDebugger(true);
        anrWatchDog.start();
    }

    @Override
    public void run() {
        boolean local = false;
        if (ConstantProvider.getAdsBool("enableAnrMonitor", false)) {
            local = true;
        }
        LogUtil.d(TAG,"Current fetched Anr monitor switcher local " + local);
        // The online value overrides the local flag, which only serves as the default when the
        // online key gives no value.
        boolean allow_anr_monitor = TypeUtil.getInt(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"), local ? 1 : 0) != 0;

        if(!allow_anr_monitor){
            LogUtil.d(TAG,"Current fetched Anr monitor switcher close,quit anr monitor");
            LogUtil.d(TAG,"当前ANR监控开关关闭，开启ANR监控失败");
            return;
        }

        LogUtil.d(TAG,"Current fetched Anr monitor switcher online true");

        // Local fallback delay is 25 seconds when the ads setting is absent.
        int local_anr_monitor_delay_sec = ConstantProvider.getAdsInt("anrMonitorDelaySec", 25);

        LogUtil.d(TAG,"Current fetched local delay time " + local_anr_monitor_delay_sec + "(s)");
        int anr_monitor_delay_sec = TypeUtil.getInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"), local_anr_monitor_delay_sec);
        LogUtil.d(TAG,"Current fetched online delay time " + anr_monitor_delay_sec + "(s)");

        // new Handler() binds to the calling thread's Looper, so run() must execute on a Looper
        // thread; the seconds are multiplied as long, for example 25 becomes 25000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnrMonitor();
            }
        }, anr_monitor_delay_sec * 1000L);
    }
}
