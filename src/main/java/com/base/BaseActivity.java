/*
 * Gives every screen a common lifecycle. onCreate applies optional screenshot blocking and
 * transparent or colored system bars, inflates the layout from getContentView, runs the init
 * hooks, and then sizes a compensation view and the navigation bar color. Subclasses steer this
 * only by overriding the boolean and value hooks, whose defaults block screenshots and leave the
 * bars unchanged. A weakly held Handler forwards messages to myHandleMessage and is emptied in
 * onDestroy. Static helpers read status and navigation bar sizes from system dimension resources,
 * and the style constants pick light or dark icon flags by API level.
 */
package com.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.common.DensityUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

//基础Activity封装
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    //底部状态栏的问题
    //1.是否允许截屏(截图)
    //2.是否全屏
    //3.底部导航
    //4.底部补偿
    //5.更改非透明底部导航栏的颜色
    //6.更改非透明底部导航栏的样式（样式影响的是导航按钮的颜色）

    //添加状态遮罩
    //1.是否使用状态遮罩
    //2.遮罩的颜色(遮罩状态)

    public String TAG;

    private static final String NAVIGATION = "navigationBarBackground";

    public ActivityHandler mHandler;

    /**
     * Holds the activity only weakly so queued messages do not keep a finished activity in memory;
     * once the activity is collected, messages are dropped silently.
     */
    public static class ActivityHandler extends Handler {
        //通过弱引用把消息转发给Activity
        private WeakReference<BaseActivity> activityRef;


        public ActivityHandler(BaseActivity activityRef) {
            this.activityRef = new WeakReference<>(activityRef);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (null != activity) {
                activity.myHandleMessage(msg);
            }
        }
    }

    public abstract int getContentView();

    public abstract void initView();

    /**
     * Its result is stored in TAG during onCreate.
     */
    public abstract String getTag();

    public void initData(){};

    public void initListener(){};

    /**
     * Receives messages sent to mHandler on the thread that created it, the main thread during
     * onCreate; it does nothing unless overridden.
     */
    public void myHandleMessage(Message msg) {
    };

    @Override
    public void onClick(View v) {

    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isForbidCaptureScreen returns true by default, so FLAG_SECURE blocks screenshots and
        // screen recording in every subclass that does not override it.
        if (isForbidCaptureScreen()) {
            this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        }




        // This runs before setContentView because supportRequestWindowFeature inside
        // addImmersiveScreen must come before content is set. If both this hook and
        // isAddStatusBarColor are true, addImmersiveScreen runs twice.
        if (isAddImmersive()) {
            addImmersiveScreen(this);
        }
        if (isAddStatusBarColor()) {
            addImmersiveScreen(this);
            addStatusViewWithColor(addStatusBarColor());
        }

        //xml的Inflate ...
        setContentView(getContentView());
        // mHandler and TAG are set before initView, so subclasses can use them there.
        mHandler = new ActivityHandler(this);
        TAG = getTag();
        initView();
        initData();
        initListener();
        // This runs last because it reads compensateView, which subclasses set up in initView.
        setImmersiveAndFullScreen();
    }



    protected void onStart() {
        super.onStart();
    }


    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, hiding both bars with the sticky immersive flag, so bars
        // swiped into view hide again on their own.
        if (isFullScreen()) {
            setFullscreen(false, false);
        }

    }


    protected void onPause() {
        super.onPause();

    }


    protected void onStop() {
        super.onStop();
    }


    protected void onDestroy() {
        // Clearing all queued callbacks and messages before super.onDestroy stops delayed work
        // from reaching myHandleMessage on a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

    }

    /**
     * Passing isAnimate as false calls overridePendingTransition(0, 0) right after startActivity,
     * which removes the transition animation. isFinish then closes this screen, so Back does not
     * return to it.
     */
    public void goActivity(Class<?> activity, boolean isFinish, boolean isAnimate) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        if (!isAnimate) {
            overridePendingTransition(0, 0);
        }
        if (isFinish) {
            finish();
        }
    }


    /**
     * The flags are ORed together. For example, on API 28 with the default light styles,
     * setFullscreen(false, false) sets LIGHT_NAVIGATION_BAR, LIGHT_STATUS_BAR, LAYOUT_STABLE,
     * IMMERSIVE_STICKY, FULLSCREEN and HIDE_NAVIGATION. Below KitKat the sticky flag is left out.
     */
    public void setFullscreen(boolean showStatusBar, boolean showNavigationBar) {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = getNavigationBarFlag() | getStatusBarFlag() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = getNavigationBarFlag() | getStatusBarFlag() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (!showStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!showNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // setSystemUiVisibility replaces the previous flag set rather than adding to it.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }


    /**
     * 设置默认导航栏按钮的颜色
     */
    public int getNavigationBarColor() {
        // setNavigationBarColor uses this value as a color resource id. A subclass that returns
        // true from isChangeNavigationBarColor must therefore override this with a real resource
        // id, and -1 is not one.
        return -1;
    }

    /**
     * 除了某些停留性页面设置为true
     */
    public boolean isChangeNavigationBarColor() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * true 禁止截屏 false 允许截屏
     */
    public boolean isForbidCaptureScreen() {
        return true;
    }

    /**
     * 状态栏  白底黑字/black
     */
    public int getStatusBarStyle() {
        // Only STATUS_BAR_LIGHT adds a flag; any other value, STATUS_BAR_DARK included, yields
        // LAYOUT_STABLE alone.
        return STATUS_BAR_LIGHT;
    }


    /**
     * 设置 底部导航栏(NavigationBar)  black/白底黑字（默认）   默认白底
     */
    public int getNavigationBarStyle() {
        // Only NAVIGATION_BAR_LIGHT adds a flag; any other value, NAVIGATION_BAR_DARK included,
        // yields LAYOUT_STABLE alone.
        return NAVIGATION_BAR_LIGHT;
    }


    public boolean isAddImmersive() {
        return false;
    }

    public boolean isAddStatusBarColor() {
        return false;
    }

    public int addStatusBarColor() {
        return Color.WHITE;
    }

    ;

    /**
     * When true, setImmersiveAndFullScreen resizes compensateView to the status bar height plus
     * compensateViewHeight passed through DensityUtils.dpToPx. Nothing happens if compensateView
     * returns null.
     */
    public boolean isCompensateHeight() {
        return false;
    }


    public View compensateView() {
        return null;
    }

    public int compensateViewHeight() {
        return 0;
    }


    /**
     * Works in three API tiers. Lollipop and above lay content out under transparent status and
     * navigation bars, KitKat only marks both bars translucent, and older versions just drop the
     * title bar.
     */
    private void addImmersiveScreen(AppCompatActivity activity) {
        //去除标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //去除layout尺寸多加上半透状态栏的高度
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | getStatusBarFlag() | getNavigationBarFlag());
                // This flag lets the window paint the bar backgrounds, which the transparent
                // colors set next depend on.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //写透状态和导航
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(winParams);
            }

        }
    }


    /**
     * 设置StatusBar
     */
    private int getStatusBarFlag() {
        // Only the light style sets LIGHT_STATUS_BAR (dark icons), which needs API 23 (M). The P
        // and M branches return the same flags.
        if (getStatusBarStyle() != STATUS_BAR_LIGHT) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
        }
    }

    private int getNavigationBarFlag() {
        // Only the light style sets LIGHT_NAVIGATION_BAR (dark buttons), which needs API 26 (O).
        // The P and O branches return the same flags.
        if (getNavigationBarStyle() != NAVIGATION_BAR_LIGHT) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
        }
    }

    /**
     * 添加带颜色的遮罩  动态生成
     */
    public void addStatusViewWithColor(int color) {
        // Padding is set, not added, so repeat calls keep a single status-bar offset. Before
        // Lollipop, however, each call adds one more colored View over the bar area.
        ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setPadding(0, getStatusBarHeight(this), 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        } else {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(this));
            statusBarView.setBackgroundColor(color);
            decorView.addView(statusBarView, lp);
        }
    }


    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 pixels when that
     * resource is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Returns the navigation bar height in pixels, or 0 when hasNavBar reports no bar or the
     * dimension is missing.
     */
    public int getBackButtonHeight(){
        if (hasNavBar(this)) {
            Resources resources = this.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //获取NavigationBar的高度
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }


    /**
     * 判断是否存在导航栏
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // If config_showNavigationBar is true but qemu.hw.mainkeys is "1", the result is false;
        // "0" forces true, and any other value or null keeps the config value. Without the config
        // resource, a device lacking a permanent menu key is taken to have a navigation bar.
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // 判断"qemu.hw.mainkeys"状态值
            String sNavBarOverride = getNavBarOverride();
            // 根据"qemu.hw.mainkeys"的不同，判断导航栏的是否存在
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 通过反射获取系统属性"qemu.hw.mainkeys"
     */
    @SuppressLint("PrivateApi")
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // android.os.SystemProperties is a hidden platform class, so it is reached by reflection.
        // Any Throwable leaves the result null, as does any version below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * 白底黑字（默认）
     */
    public static final int NAVIGATION_BAR_LIGHT = 1;

    /**
     * black
     */
    public static final int NAVIGATION_BAR_DARK = 2;

    /**
     * 白底黑字（默认）
     */
    public static final int STATUS_BAR_LIGHT = 3;

    /**
     * black
     */
    public static final int STATUS_BAR_DARK = 4;


    public void setNavigationBarColor(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // The navigation bar color only applies with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set;
            // below Lollipop the method does nothing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(act.getResources().getColor(getNavigationBarColor()));
        }
    }

    public void setImmersiveAndFullScreen(){
        if (isCompensateHeight()) {
            View view = compensateView();
            if (view != null) {
                // The view must be attached, with non-null layout params.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = getStatusBarHeight(this) + DensityUtils.dpToPx(this,compensateViewHeight());
                view.setLayoutParams(params);
            }
        }

        // Runs only when the subclass opts in; the default returns false, so the -1 color id is
        // never looked up.
        if (isChangeNavigationBarColor()){
            setNavigationBarColor(this);
        }
    }

}
