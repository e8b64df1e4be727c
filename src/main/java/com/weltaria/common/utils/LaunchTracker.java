/*
 * Keeps the app's launch statistics in one lazily created instance backed by shared preferences.
 * It tracks per-version and per-day launch counts, the first-play time, and two launch-day
 * counters. Creating the instance loads the current version's count and records the launch time,
 * and recordVersionLaunch then bumps both counts. getLaunchDay also stores the first-launch time
 * in milliseconds that getLaunchCount24h reads, so it should run first. Both launch-day counters
 * pass through ensureLaunchDay, which can switch the instance off so that they return 0.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 单例实现
 * 记录App开启天数
 * 
 */
public class LaunchTracker {

	// 当前版本启动次数
	private int versionLaunchCount = 0;
	// 当天启动次数
	private int launchCount = 0;
	
	// 应用首次启动时间
	private long firstLaunchTime;
	
	/**
	 * Set by recordLaunch when the stored count for the current launcher-day key was still 0.
	 */
	private boolean firstLaunch = false;
	
	/**
	 * 上次启动时间
	 */
	private long lastLaunchTime = 0l;

	// 当前启动日（检查失败不再增长）
	private Integer currentLaunchDay;
	/**
	 * Last 24-hour period index, persisted under DBT_CURRENT_LAUNCH_24h_DAY and loaded lazily.
	 */
	private Integer currentLaunchDay24h;
	/**
	 * Grows by one each time the passed launch day moves past currentLaunchDay, however many days
	 * were skipped.
	 */
	private Integer plainLaunchDay;
	/**
	 * Same kind of counter, but over 24-hour periods measured from firstLaunchTime.
	 */
	private Integer plainLaunchCount24h;
	/**
	 * Cleared in memory only; once false, every gated getter returns 0 for the rest of this
	 * instance's life.
	 */
	private boolean enabled = true;

	// 单例模式
	private volatile static LaunchTracker instance = null;

	/**
	 * The key carries the launcher-day number, so each day counts from 0. On day 3 with a stored
	 * 2, the count becomes 3 and is written back.
	 */
	private void recordLaunch(Context c){
		int cday = BaseActivityHelper.getLauncherDays(c);
		String nameTime = "DBT-UpdateUserLauncherCount_" + cday;
		int launchCount = UserAppHelper.getSharePrefParamIntValue(nameTime, 0);
		if (launchCount == 0) {
			firstLaunch = true;
		}
		launchCount++;
		this.launchCount = launchCount;
		//设置key的值
		UserAppHelper.setSharePrefParamIntValue(nameTime, launchCount);
	}
	
	
	/**
	 * 获取首次启动时间
	 * @param context
	 * @return
	 */
	public static int getFirstPlayTime(Context context){
		if(context != null){
			if (AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())) {
				// cocos游戏SP不一样
				SharedPreferences sp = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
				int firstPlayTime = sp.getInt("user_firstPlayTime", 0);
				// The Cocos store is only read, so a missing value yields the current epoch
				// seconds on each call without being saved.
				if(firstPlayTime == 0) {
					firstPlayTime = (int)(System.currentTimeMillis()/1000);
				}
				return firstPlayTime;
			} else {
				long firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
				// A missing value is seeded with the current epoch seconds and saved, so later
				// calls return the same time.
				if(firstPlayTime == 0){
					firstPlayTime = System.currentTimeMillis()/1000;
					UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int)firstPlayTime);
				}
				return (int)firstPlayTime;
			}
		}
		return 0;
	}

	/**
	 * 获取总打开次数，最小为1
	 * @param context
	 * @return
	 */
	public static int getPlayTimes(Context context){
		if(context != null){
			int currentPlayTimes =  0;
			if (AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())) {
				// cocos游戏SP不一样
				SharedPreferences sp = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
				currentPlayTimes = sp.getInt("user_playTimes", 0);
				// Only reads the count and never increments it. A missing count is reported as 1,
				// and only the non-Cocos branch saves that 1.
				if(currentPlayTimes == 0){
					currentPlayTimes = 1;
				}
			} else {
				currentPlayTimes = UserAppHelper.getSharePrefParamIntValue("user_playTimes", 0);
				if(currentPlayTimes == 0){
					UserAppHelper.setSharePrefParamIntValue("user_playTimes", 1);
					currentPlayTimes = 1;
				}
			}
			return currentPlayTimes;
		}
		return 0;
	}

	/**
	 * 私有构造器，避免new操作
	 */
	private LaunchTracker() {
		// Loads the running version's stored count without incrementing it.
		String nameTime = "DBT-UpdateUserLauncherCount_" + UserAppHelper.getVersionName(UserAppHelper.curApp());
		versionLaunchCount = UserAppHelper.getSharePrefParamIntValue(nameTime, 0);
		recordAppLaunch();
	}

	/**
	 * 获取实例对象
	 * @return
	 */
	public static LaunchTracker getInstance() {
		// Double-checked locking. The volatile field makes the fully built instance visible to
		// threads that skip the lock.
		if (null == instance) {
			synchronized (LaunchTracker.class) {
                if (null == instance) {
                	instance = new LaunchTracker();
                }
            }
		}
		
		return instance;
	}

	/**
	 * 获取总启动天数
	 *
	 * @param context
	 * @return
	 */
	public int getLaunchDay(Context context) {
		if(context == null) {
            context = UserAppHelper.curApp();
		}
		if(context == null) {
			return 0;
		}

		//获取首次启动时间
		long firstPlayTime = 0;
		if (AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())) {
			// cocos游戏SP不一样
			SharedPreferences sp = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
			if(sp != null){
				// Seconds times 1000L is computed in long, so the millisecond value does not
				// overflow int.
				firstPlayTime = sp.getInt("user_firstPlayTime", 0) * 1000L;
			}
		} else {
			firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
		    if(firstPlayTime == 0){
		        firstPlayTime = System.currentTimeMillis()/1000;
		        UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int)firstPlayTime);
		    }
			firstPlayTime = firstPlayTime * 1000L;
		}
		
		// Kept in milliseconds for getLaunchCount24h. It stays 0 when the Cocos store has no
		// first-play time.
		firstLaunchTime = firstPlayTime;
		//获取当前时间
		long currentTime = System.currentTimeMillis();
		TimeZone localTZ = TimeZone.getTimeZone("Asia/Shanghai");

		// Only the Cocos branch can leave 0 here, because the other branch seeds the time; that
		// case counts as day 1.
		if (firstPlayTime == 0) {
			String currentTimeStr = CommonUtil.date2TimeStamp(currentTime, "yyyy-MM-dd HH:mm:ss", localTZ);
			UserAppHelper.LogD("DBT-AppLuncherDay", String.format(Locale.ENGLISH, "首次运行，记录时间:%s", currentTimeStr));
			return 1;
		}else{
			if (firstPlayTime > 0) {
				// CommonUtil's day interval plus one, so the first day is day 1 and an interval of
				// 2 gives day 3.
				int gapDay = CommonUtil.getIntervalDay(firstPlayTime, currentTime) + 1;
				String firstTimeStr = CommonUtil.date2TimeStamp(firstPlayTime, "yyyy-MM-dd HH:mm:ss", localTZ);
				String currentTimeStr = CommonUtil.date2TimeStamp(currentTime, "yyyy-MM-dd HH:mm:ss", localTZ);
				UserAppHelper.LogD("DBT-AppLuncherDay", String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", firstTimeStr, currentTimeStr));
				return gapDay;
			}else{
				return 0;
			}
		}
	}

	public boolean isAllowed() {
		boolean hasAllowed1 = LaunchPermission.getInstance().isGranted(UserAppHelper.curApp());
		boolean hasAllowed2 = LaunchPermission.getInstance().isConfirmed(UserAppHelper.curApp());
		return hasAllowed1 && hasAllowed2;
	}

	/**
	 * 记录当前版本启动次数及当天启动次数
	 *
	 * @param c 当前Actiity {@link Context}
	 */
	public void recordVersionLaunch(Context c) {
		// Increments the per-version count, then the per-day count. Both keys share one prefix,
		// suffixed by version name or day number.
		String versionName = UserAppHelper.getVersionName(c);
		String nameTime = "DBT-UpdateUserLauncherCount_" + versionName;
		int launchCount = UserAppHelper.getSharePrefParamIntValue(nameTime, 0);
		
		this.versionLaunchCount = launchCount+1;
		//设置key的值(版本的启动次数)
		UserAppHelper.setSharePrefParamIntValue(nameTime, versionLaunchCount);
		
		recordLaunch(c);
		UserAppHelper.LogD("DBT-AppLuncherDay", versionName + "版本启动" + versionLaunchCount + "次, 当前启动" + this.launchCount + "次");
	}

	/**
	 * 确认启动日，首次记录时只有启动日为1才通过，否则之后不再检查通过
	 *
	 * @param currentLaunchDay 当前启动日
	 * @return 检查是否通过
	 */
	public boolean ensureLaunchDay(int currentLaunchDay) {
		if (!enabled) {
			return false;
		}
		// The first check on a fresh install stores the launch day, which must be 1. Later
		// instances just reload the stored day.
		if (this.currentLaunchDay == null) {
			int rt = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_DAY", -1);
			if (rt == -1) {
				// On failure nothing is saved, so each new instance repeats this check and fails
				// again while the day is past 1.
				if (currentLaunchDay != 1) {
					enabled = false;
					return false;
				}
				SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", currentLaunchDay);
				this.currentLaunchDay = currentLaunchDay;
			} else {
				this.currentLaunchDay = rt;
			}
		}
		return true;
	}

    /**
     *  获取当前版本启动次数，安装版本返回0
     * @return
     */
     public int getVersionLaunchCount() {
         // The install version reports 0, while getStoredVersionLaunchCount returns the raw count.
         if (BaseActivityHelper.isInstallVersion(UserAppHelper.curApp())) {
             return 0;
         }
    	return versionLaunchCount;
    }
     
    public boolean isFirstLaunch() {
    	return firstLaunch;
    }

    /**
     * 获取按24小时计算的启动日
     * @param launchDay
     * @return
     */
	public int getLaunchCount24h(int launchDay){
		if(!ensureLaunchDay(launchDay)){
			return 0;
		}
		int currentLaunchDay = 1;
		if(firstLaunchTime != 0){
			// Whole 24-hour periods since the first launch, plus one: 50 hours gives 50 / 24 = 2,
			// so day 3. If getLaunchDay has not run, firstLaunchTime is 0 and the day stays 1.
			int intervalDay = (int)((System.currentTimeMillis() - firstLaunchTime) / (24 * 60 * 60 * 1000L));
			currentLaunchDay = intervalDay + 1;
			// A clock set before the first launch gives a negative period, which is clamped to day
			// 1.
			if(currentLaunchDay <= 0) {
				currentLaunchDay = 1;
			}
		}
		if(currentLaunchDay24h == null){
			int rt = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_24h_DAY", -1);
			// The first run seeds the stored period with the current one, so the counter starts at
			// 1 without an increment.
			if(rt == -1){
				SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", currentLaunchDay);
				currentLaunchDay24h = currentLaunchDay;
			}else{
				currentLaunchDay24h = rt;
			}
		}
		if(plainLaunchCount24h == null){
			int rt = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_24h_DAY", -1);
			if(rt == -1){
				SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", 1);
				rt = 1;
			}
			plainLaunchCount24h = rt;
		}
		
		// The counter grows by one for each later period seen, not by the gap. Stored period 2
		// with count 2 and a launch in period 5 leaves period 5 and count 3.
		if(currentLaunchDay > currentLaunchDay24h){
			currentLaunchDay24h = currentLaunchDay;
			SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", currentLaunchDay);
			plainLaunchCount24h += 1;
			SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", plainLaunchCount24h);
		}
		return plainLaunchCount24h;
	}

	public long getLastLaunchTime() {
		return lastLaunchTime;
	}
	
	/**
	 * lastLaunchTime keeps the value stored before this call, which is the previous launch time.
	 */
	public void recordAppLaunch() {
		lastLaunchTime = SharedPreferencesUtil.getInstance().getLong("DBT-AppLastLaunchTime", 0);
		long curTime = System.currentTimeMillis();
		//最新记录之后才记录时间防止时间伪造
		if(curTime > lastLaunchTime) {
			SharedPreferencesUtil.getInstance().setLong("DBT-AppLastLaunchTime", curTime);
		}
		LogUtil.d("DBT-AppLuncherDay", "appLastLaunchTime.>"+lastLaunchTime+"<..curTime..>"+curTime);
	}

	/**
	 * 获取累加启动日，检查不通过则返回0
	 *
	 * @param launchDay 当前启动日
	 * @return 累加启动日
	 */
	public int getPlainLaunchDay(int launchDay) {
		if(!ensureLaunchDay(launchDay)){
			return 0;
		}
		if(plainLaunchDay == null){
			int rt = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_DAY", -1);
			if(rt == -1){
				SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", 1);
				rt = 1;
			}
			plainLaunchDay = rt;
		}
		
		// currentLaunchDay is non-null because ensureLaunchDay passed. Stored day 1 with count 1
		// and launchDay 4 gives day 4 and count 2; an equal or smaller day changes nothing.
		if(launchDay > currentLaunchDay){
			currentLaunchDay = launchDay;
			SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", launchDay);
			plainLaunchDay += 1;
			SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", plainLaunchDay);
		}
		return plainLaunchDay;
	}

	/**
	 * 获取当前版本启动次数（不区分安装版本）
	 */
	public int getStoredVersionLaunchCount() {
		return versionLaunchCount;
	}
}
