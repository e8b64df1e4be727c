/*
 * Controls a native-over (audio) ad slot whose display is delayed, throttled and hidden on listed
 * screens according to two remote config strings. Callers use show() to queue
 * showNativeOverAdsRunnable on the base handler after N seconds. When it runs, the runnable checks
 * the control mode, the shared show counter in AdsManager and the current screen, then shows a
 * cached ad. Adapter callbacks come back through the AdapterListener methods. They reset the
 * counter in mode one, requeue a show after M seconds in mode two, and always reload the cache on
 * close. The isPostRunnable flag makes sure at most one queued show exists at a time.
 */
package com.ads.controllers;

import common.ParseUtils;

import android.content.Context;
import android.text.TextUtils;

import com.jh.adapters.AdsAdapter;
import com.jh.adapters.NativeOverAdapter;
import com.utils.AdsBidType;

import game.GameStateManager;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import config.AdConfig;
import config.AdConfigBase;
import config.AdInfo;

import collection.CollectionUtils;

import listener.AdCallback;
import listener.AdapterListener;

import manager.AdsManager;

public class DAUNativeOverController extends BaseAdController implements AdapterListener {
    
    public String TAG = "DAUNativeOverController";
    
    public Context ctx;
    public AdCallback callbackListener; //广告的监听回调

    //音频广告的控制方式模式
    private enum AudioAdsControlMode
            {
        /**
         * Mode one gates a show on AdsManager's audio record count reaching M, and that count is
         * reset to 0 each time an ad shows.
         */
        CONTROL_MODE_ONE, //方式一
        /**
         * Mode two schedules the next show M seconds after each close, so ads repeat on a timer.
         */
        CONTROL_MODE_TWO; //方式二
        /**
         * Overload, not an override of Object.equals: matches an AdsBidType constant by ordinal
         * position only.
         */
        public boolean equals(AdsBidType a_Type) {
            return ordinal() == a_Type.ordinal();
        }
    }
    private AudioAdsControlMode currentAdsControlMode = AudioAdsControlMode.CONTROL_MODE_ONE; //当前的广告的控制模式
    private int audioAdsParameterN = 5; //调用 show 之后，延迟 N 秒再展示，默认是5秒
    private int audioAdsParameterM = 3; //方式一为展示前需要达到的记录次数，方式二为关闭后再次展示的延迟秒数，默认是3/180
    private volatile boolean isPostRunnable = false; //是否有Runnable 发送
    private volatile boolean stopNativeOverAds = false; //是否停止音频广告的显示
    /**
     * Set when a queued show was blocked by the home screen or by stopNativeOverAds. The next post
     * then uses a 0 ms delay, and playNativeOverAds shows again right away.
     */
    private volatile boolean isNeedIgnoreDelayTime = false; //需要忽略延迟时间，马上播放广告
    /**
     * Combined with showGameName in isGameHome. With true the listed screens block ads; with false
     * every screen except the listed ones blocks ads.
     */
    private volatile boolean isAllGameShow = true; //为 true 时集合中的界面不展示，为 false 时只在集合中的界面展示
    /**
     * True selects GameStateManager.getGameName() and false selects getSceneName() as the name
     * matched against showGameName.
     */
    private volatile boolean isUseGameInterFace = true; //是否是 游戏名的结果
    /**
     * Copy-on-write set, so isGameHome can read it without locking while setAdsControlMessage
     * clears and refills it.
     */
    private Set<String> showGameName = new CopyOnWriteArraySet<String>(CollectionUtils.toCollection("GameHome")); //游戏展示的名字集合
    
    public DAUNativeOverController(AdConfig adConfig, Context context, AdCallback listener) {
        config = adConfig;
        ctx = context;
        callbackListener = listener;
        
        // The base AdType and the config's AdType are both set before the adapter classes are
        // looked up under the same key and before init and initBid run.
        AdType = "native_over";
        config.AdType = "native_over";
        
        adapters = (List) AdsManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        initBid(context);

        // Control parameters are parsed last, from the config this constructor stored.
        setAdsControlMessage();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public AdsAdapter newDAUAdsAdapter(Class<?> adapterClass, AdInfo info) {
        try {
            // Each adapter class must expose a public (Context, AdConfig, AdInfo, AdapterListener)
            // constructor. Any reflection or cast failure makes this return null instead of
            // throwing.
            Constructor<?> con = adapterClass.getConstructor(Context.class, AdConfig.class, AdInfo.class,
                    AdapterListener.class);
            NativeOverAdapter adapter = (NativeOverAdapter) con.newInstance(ctx, config, info, this);

            return adapter;
        } catch (Exception e) {
            log("cannot make " + adapterClass.getName() + ": " + e);
        }
        
        return null;
    }
    
    @Override
    public void onBidPrice(NativeOverAdapter adapter) {
        super.onAdBidPrice(adapter);
    }
    
    /**
     * 对每一个广告平台的回调加以统计处理
     *
     * @param Adapter 广告平台的实现
     */
    @Override
    public void onReceiveAdSuccess(NativeOverAdapter Adapter) {
        super.onAdLoaded(Adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(NativeOverAdapter Adapter,String arg) {
        super.onAdFailedToLoad(Adapter, arg);
    }

    @Override
    public void onClickAd(NativeOverAdapter Adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(NativeOverAdapter Adapter) {
        // The caller is notified before the base class clears its showing state.
        callbackListener.onCloseAd();
        super.onAdClosed(Adapter);

        // Only mode two re-arms itself here. It does not when a show is already queued or the
        // player is on a blocked screen, which avoids stacking a second runnable.
        if (!isControlModeOne(currentAdsControlMode)){ //不是方式一的话
            if (!isPostRunnable && !isGameHome()){ //没有已经发起的任务
                // With M=180 this posts a 180000 ms delay, or 0 ms if isNeedIgnoreDelayTime is
                // set.
                postShowNativeOverAdsRunnable(getAudioAdsParameterM() * 1000l); //发起调用
            }
        }

        requestAdapters(); //广告关闭后，重新请求下一个缓存
    }

    @Override
    public void onShowAd(NativeOverAdapter Adapter) {
        if (isControlModeOne(currentAdsControlMode)){ //是模式一，则更新音频广告的展示标记
            // Restarts the mode-one count, so M more records are needed before the next audio ad.
            AdsManager.getInstance().setAudioAdsRecordShowInt(0);
        }
        if (mHandler != null) {
            // Cancels the timeout that the show callback posts once the adapter confirms display.
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportNativeOverBack();
        callbackListener.onShowAd();
    }

    public boolean isControlModeOne(AudioAdsControlMode mode){
        return mode == AudioAdsControlMode.CONTROL_MODE_ONE;
    }

    @Override
    public void reSetConfig(AdConfigBase config){
        super.reSetConfig(config);
        // The mode is captured before re-parsing so a switch between modes can be detected.
        AudioAdsControlMode oltStatus = getCurrentAdsControlMode(); //配置前广告的状态
        setAdsControlMessage();

        if (!isControlModeOne(oltStatus)){ //配置前为 非模式一
            // Switching from mode two into mode one starts the record count fresh instead of
            // reusing a count gathered while mode one was off.
            if (isControlModeOne(currentAdsControlMode)){ //到模式一，重置0
                AdsManager.getInstance().setAudioAdsRecordShowInt(0);
            }
        }
    }

    @Override
    public void pause(){
    }

    @Override
    public void resume(){
    }

    /**
     * 恢复音频广告的展示
     */
    public void playNativeOverAds(){
        resume();
        stopNativeOverAds = false;
        // Only resumes a show that was previously blocked. Otherwise the next show waits for a
        // normal show() or close.
        if (isNeedIgnoreDelayTime) { //在主界面 应该延迟的时候。需要忽略延迟
            if (!isGameHome()){ //当前没有在主界面的话
                show();
            }
        }
    }

    /**
     * 停止音频广告的显示
     */
    public void stopNativeOverAds(){
        pause();
        stopNativeOverAds = true;
    }

    private void reportNativeOverRequest(){
        super.reportPlatformRequest();
    }

    private void reportNativeOverBack(){
        if (config == null){
            return;
        }

        super.reportPlatformBack();
    }

    public void show() {
        // Refuses to queue when config or handler is missing, a show is already pending, an ad is
        // on screen, or the current screen blocks ads. The reason goes to onShowAdError.
        if (config == null || isPostRunnable || mHandler == null || mShowAdapter != null || isGameHome()) { //在主界面的话
            callbackListener.onShowAdError("已投放延时刷新任务 或 正在展示音频广告 isPostRunnable "+isPostRunnable +" mShowAdapter "+mShowAdapter + " isGameHome "+isGameHome());
            return;
        }

        // Default N=5 gives a 5000 ms delay before the runnable runs.
        postShowNativeOverAdsRunnable(getAudioAdsParameterN() * 1000l); //间隔 N秒后调用
    }

    private final Runnable showNativeOverAdsRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checks at run time because the state may have changed during the delay. Every
            // exit path clears isPostRunnable so show() can queue again.
            if (config == null || mShowAdapter != null) {
                callbackListener.onShowAdError("正在展示音频广告中");
                isPostRunnable = false;
                isNeedIgnoreDelayTime = false;
                return;
            }

            // Example: with M=3 and a recorded count of 2, the show is refused and the count is
            // left unchanged.
            if (isControlModeOne(getCurrentAdsControlMode()) && AdsManager.getInstance().getAudioAdsRecordShowInt() < getAudioAdsParameterM()) { //模式一
                callbackListener.onShowAdError("方式1 未到达应该展示的插屏数据 不展示");
                isPostRunnable = false;
                isNeedIgnoreDelayTime = false;
                return;
            }

            if (isGameHome() || stopNativeOverAds) {
                callbackListener.onShowAdError("当前处于主界面/正在展示其他广告（插屏视频热开），不展示广告");
                isPostRunnable = false;
                // Unlike the other early exits, this sets the flag so playNativeOverAds or the
                // next post can show without waiting N seconds again.
                isNeedIgnoreDelayTime = true;
                return;
            }

            reportNativeOverRequest();
            if (isLoaded()) {
                DAUNativeOverController.super.show(new ShowCallback() {
                    @Override
                    public void onAdSuccessShow() {
                        // Arms the display timeout. onShowAd removes it when the adapter reports
                        // the ad shown.
                        mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                    }

                    @Override
                    public void onAdFailedToShow(String arg) {
                        callbackListener.onShowAdError(arg);
                    }
                });
            } else {
                callbackListener.onShowAdError("isLoaded false");
            }

            isPostRunnable = false;
            isNeedIgnoreDelayTime = false;
        }
    };

    private void postShowNativeOverAdsRunnable(long timeMM){
        // Set before posting so callers that check it in the meantime do not queue a duplicate.
        isPostRunnable = true;
        // A negative delay or a pending ignore request is forced to 0 ms.
        timeMM = (isNeedIgnoreDelayTime || timeMM < 0) ? 0 : timeMM;
        mHandler.postDelayed(showNativeOverAdsRunnable, timeMM);
    }

    private AudioAdsControlMode getCurrentAdsControlMode() { return currentAdsControlMode; }

    private void setCurrentAdsControlMode(AudioAdsControlMode mode){
        currentAdsControlMode = mode;
    }

    private int getAudioAdsParameterN(){
        return audioAdsParameterN;
    }

    /**
     * The range 1..10000 is enforced by setAdsControlMessage, not here.
     */
    private void setAudioAdsParameterN(int parameterN){ //max 10000s，min 1
        audioAdsParameterN = parameterN;
    }

    private int getAudioAdsParameterM(){
        return audioAdsParameterM;
    }

    private void setAudioAdsParameterM(int parameterM){ //max 10000
        audioAdsParameterM = parameterM;
    }

    private void setAdsControlMessage(){
        if (config == null){ //无效配置的时候
            return;
        }

        // Expected format is "mode_N_M", for example "2_10_60": mode two, a 10 s initial delay and
        // 60 s between shows. Any other part count falls back to mode one, N=5, M=3.
        String params = config.customParams.get("audio_ads_mode_control");
        if (!TextUtils.isEmpty(params)){
            String[] splitRes = params.split("_");
            if (splitRes.length == 3){
                // Only 1 selects mode one. Any other number, or an unparsable value that still
                // parses to something other than 1, selects mode two.
                int modeIndex = ParseUtils.parseIntOr(splitRes[0], 1); //1，就是mode_one
                if (modeIndex == 1){
                    setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_ONE);
                }else{
                    setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_TWO);
                }

                setAudioAdsParameterN(ParseUtils.parseIntOr(splitRes[1], 5));
                if (getAudioAdsParameterN() <= 0 || getAudioAdsParameterN() > 10000){ //有效配置失败
                    setAudioAdsParameterN(5); //默认为 5 秒
                }

                int defaultM = 3; //方式一默认 3
                int min = 0;
                // The mode decides M's limits: mode one accepts 0..10000 (default 3), and mode two
                // accepts 1..10000 seconds (default 180).
                if (!isControlModeOne(getCurrentAdsControlMode())){ //不是模式一 的话，默认 180，min 为 1
                    defaultM = 180;
                    min = 1;
                }

                setAudioAdsParameterM(ParseUtils.parseIntOr(splitRes[2], defaultM));
                if (getAudioAdsParameterM() < min || getAudioAdsParameterM() > 10000){ //有效配置失败
                    if (isControlModeOne(getCurrentAdsControlMode())){
                        setAudioAdsParameterM(3); //方式一默认 3
                    }else{
                        setAudioAdsParameterM(180); //默认3分钟
                    }
                }

            }else{ //配置异常
                setDefaultAdsControlMessage();
            }
        }else{ //配置异常
            setDefaultAdsControlMessage();
        }

        // Expected format is "a;b;names", for example "1;1;Level,Shop". Here a=1 clears
        // isAllGameShow (ads only on the listed screens), b=1 matches scene names, and names is a
        // comma list.
        params = config.customParams.get("audio_ads_game_parameter"); //设置游戏中 展示音频广告的 配置信息
        if (!TextUtils.isEmpty(params)){
            String[] splitRes = params.split(";");
            if (splitRes.length == 3){

                String param1 = ParseUtils.stringOr(splitRes[0], "0");
                // Any value other than "1" keeps the default blocking behaviour.
                isAllGameShow = !TextUtils.equals(param1, "1"); //是 否定，就是在 游戏中 取消展示

                String param2 = ParseUtils.stringOr(splitRes[1], "0");
                isUseGameInterFace = !TextUtils.equals(param2, "1"); //是 否定，就是使用 sceneName

                String gameName = ParseUtils.stringOr(splitRes[2], "");
                if (TextUtils.isEmpty(gameName)){ //游戏名为空，默认的 GameHome
                    showGameName.clear();
                    showGameName.add("GameHome");
                }else{ //展示游戏名字的集合 分割一下
                    String[] splitGameName = gameName.split(",");
                    Set<String> gameSet = new HashSet<>();
                    // Empty entries such as those from "A,,B" are dropped. If nothing is left, the
                    // set falls back to GameHome.
                    for (String item : splitGameName){
                        if (!TextUtils.isEmpty(item)){
                            gameSet.add(item);
                        }
                    }

                    if (gameSet.isEmpty()){ //没有游戏名，默认为 GameHome
                        showGameName.clear();
                        showGameName.add("GameHome");
                    }else{ //有效游戏名
                        // Replaced only after the whole list is parsed, so a bad list never leaves
                        // the set empty.
                        showGameName.clear();
                        showGameName.addAll(gameSet);
                    }
                }

            }else{
                setDefaultAudioAdsGameParameter();
            }
        }else{ //游戏为空
            setDefaultAudioAdsGameParameter();
        }
    }

    private void setDefaultAudioAdsGameParameter(){
        isAllGameShow = true; //默认为 在主界面取消展示
        isUseGameInterFace = true; //使用 getGameName
        showGameName.clear();
        showGameName.add("GameHome");
    }

    private void setDefaultAdsControlMessage(){
        setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_ONE);
        setAudioAdsParameterN(5);
        setAudioAdsParameterM(3);
    }

    private boolean isGameHome(){ //判断当前是否是在主界面
        String gameName = isUseGameInterFace ? GameStateManager.getInstance().getGameName() : GameStateManager.getInstance().getSceneName();
        // Example: with defaults (true, {"GameHome"}), a game name of "GameHome" yields true
        // (blocked). With isAllGameShow false, "GameHome" yields false and any other name yields
        // true.
        return isAllGameShow == showGameName.contains(gameName);
    }

    private void log(String msg){
    }
}
