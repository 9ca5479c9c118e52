/*
 * Sends level-progress and custom analytics events to the game analytics SDK, driven by
 * comma-separated commands from the game. The event method runs on the shared JSBridge handler and
 * is a no-op until MainActivity has set umSdkInit. Statuses 0–2 both mark the level in UMGameAgent
 * and send a custom event through SendCustomEvent; status 3 sends a bare custom event.
 */
package com.umeng;

import app.common.AdsLogger;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import demo.JSBridge;
import demo.MainActivity;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ConchJNI;

public class AndroidUmManager {
    /**
     * 提交游戏关卡的统计数据(用户结束开始关卡/通过失败关卡)
     * @param eventId 事件Id
     * @param level_status
     * 0:开始关卡
     * 1:关卡失败
     * 2:关卡完成
     */
    public static void SendCustomEvent(String eventId, int level_status) {
        // Values are sent as strings, so the int status is concatenated to text; the platform tag
        // is the same fixed value for every event.
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("level_status", "" + level_status);
        eventMap.put("platform", "android_233");
        AdsLogger.logMessage("CF", "事件Id=" + eventId + ",状态:" + level_status);
        // The main activity from JSBridge is the context; it is set in MainActivity.onCreate
        // before any game loading starts.
        MobclickAgent.onEvent(JSBridge.mMainActivity, eventId, eventMap);
    }

    /**
     * Expects at least two comma-separated fields, the first an integer status; for example "2,7"
     * calls finishLevel("7") and sends event "lv_7" with level_status "2".
     */
    public static void event(String event) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity t_Instance = (MainActivity) JSBridge.mMainActivity;
                // Events that arrive before the SDK has been initialised are dropped, not queued.
                if (t_Instance == null || !t_Instance.umSdkInit) {
                    return;
                }
                String[] strings = event.split(",");
                int status = Integer.parseInt(strings[0]);
                String eventId = "lv_" + strings[1];
                // A status other than 0 to 3 matches no case and sends nothing.
                switch (status) {
                    case 0: //开始关卡
                        UMGameAgent.startLevel(strings[1]);
                        AdsLogger.logMessage("CF", "统计开始关卡:" + strings[1]);
                        SendCustomEvent(eventId, status);
                        break;
                    case 1: //失败关卡
                        UMGameAgent.failLevel(strings[1]);
                        AdsLogger.logMessage("CF", "统计失败关卡:" + strings[1]);
                        SendCustomEvent(eventId, status);
                        break;
                    case 2: //完成关卡
                        UMGameAgent.finishLevel(strings[1]);
                        AdsLogger.logMessage("CF", "统计完成关卡:" + strings[1]);
                        SendCustomEvent(eventId, status);
                        break;
                    case 3://自定义事件
                        // Unlike the level cases, the second field is used directly as the event
                        // id, with no "lv_" prefix and no attribute map.
                        MobclickAgent.onEvent(JSBridge.mMainActivity, strings[1]);
                        AdsLogger.logMessage("CF", "自定义事件:" + strings[1]);
                        break;
                }
            }
        });
    }

    /***
     * 单例
     */
    public static AndroidUmManager getInstance() {
        return UmHolder.androidUmManager;
    }

    /**
     * The holder class creates the single instance only when getInstance first reads this field.
     */
    static class UmHolder {
        public static AndroidUmManager androidUmManager = new AndroidUmManager();
    }

    /**
     * 发送消息给JS
     */
    private static void sendMessageTJS(String callbackName, String method,String param) {
        ConchJNI.RunJS(
                callbackName + "." + method+"('"+param+"')");
    }
    private AndroidUmManager(){
    }
}
