// Replacement for Umeng's game analytics agent, which no served artifact holds: each level is
// handed on to MobclickAgent as an event named after its step, with the level as its value.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    private static Context context;

    public static void init(Context context) {
        UMGameAgent.context = context.getApplicationContext();
    }

    public static void startLevel(String level) {
        MobclickAgent.onEvent(context, "startLevel", level);
    }

    public static void failLevel(String level) {
        MobclickAgent.onEvent(context, "failLevel", level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.onEvent(context, "finishLevel", level);
    }
}
