/*
 * Hosts the game: onCreate either loads straight away, if privacy consent was saved earlier, or
 * shows the privacy dialog, whose agree and refuse callbacks load the game or close the activity.
 * Loading shows the splash, starts analytics, reads config.ini and checks the network and APK
 * update. The update result decides whether the engine view is created or the activity finishes.
 * When there is no network, a settings prompt opens the system settings, and returning from them
 * repeats the check through onActivityResult. The isLoad flag marks that the engine plugin exists,
 * so lifecycle calls are forwarded to it only after that point.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import app.common.AdsLogger;
import app.common.CommonPrefs;

import com.ads.Android233AdsManager;
import com.dialog.PrivacyDialog;
import com.sl.gsl.R;
import com.umeng.AndroidUmManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends AppCompatActivity implements PrivacyDialog.PrivacyDecisionListener {
	public static final int AR_CHECK_UPDATE = 1;
	public static SplashDialog mSplashDialog;
	private PrivacyDialog privacyDialog;

	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	boolean isLoad = false;
	boolean isExit = false;
	/**
	 * Read by AndroidUmManager.event to ignore events sent before the analytics SDK is ready.
	 */
	public boolean umSdkInit = false;

	private void initUm() {
		UMConfigure.init(this, getString(R.string.um_appKey), getString(R.string.um_channel), UMConfigure.DEVICE_TYPE_PHONE, "");
		//UMGame Agent初始化
		UMGameAgent.init(this);
		// Set before the delayed post below, because that event would otherwise be dropped by the
		// umSdkInit check.
		umSdkInit = true;
		JSBridge.m_Handler.postDelayed(() -> {
			// After 3 seconds this goes through the status-1 branch: failLevel("22") and a custom
			// event "lv_22" with level_status "1".
			AndroidUmManager.event("1,22");
		}, 3000);
	}

	private void showDialog() {
		try {
			if (privacyDialog != null && !privacyDialog.isShowing()) {
				//android支持包中的事务管理
				if (privacyDialog.isAdded()) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.remove(privacyDialog);
					fragmentTransaction.commit();
				}
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.add(privacyDialog, "privacy");
				fragmentTransaction.commit();
			}
		} catch (Exception e) {
			AdsLogger.logMessage("MainActivity", "MainActivity: " + e.getMessage());
		}
	}

	public void checkApkUpdate(Context p_pThis, final ValueCallback<Integer> callback) {
		if (isOpenNetwork(p_pThis)) {
			// The property defaults to "0", and then the update step is skipped and reported as
			// success; any other value hands the check to AutoUpdateAPK.
			if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
				Log.e("0", "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(p_pThis, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			} else {
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}
		} else {
			// No callback is made here; the check is run again from onActivityResult when the user
			// comes back from the settings screen.
			settingNetwork(p_pThis, AR_CHECK_UPDATE);
		}
	}

	public void initEngine() {
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		// The proxy and options are set before game_plugin_init, and the view is only available
		// for setContentView after init.
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "true");
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
		mPlugin.game_plugin_init(5);
		setContentView(mPlugin.game_plugin_get_view());
		// Set last, so onPause, onResume and onDestroy only reach mPlugin after it has been fully
		// set up.
		isLoad = true;
	}

	public boolean isOpenNetwork(Context p_pThis) {
		// When the config turns network checking off, the device counts as online without querying
		// ConnectivityManager.
		if (!config.GetInstance().m_bCheckNetwork) {
			return true;
		}
		ConnectivityManager connManager = (ConnectivityManager) p_pThis.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as offline; otherwise the network must be both available and
		// connected.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
		} else {
			return false;
		}

	}

	public void loadGame() {
		mSplashDialog.showSplash();
		initUm();
		// Runs after initUm, so analytics is already running whether the engine starts or the
		// activity finishes.
		checkApkUpdate(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// The request code from settingNetwork leads back here, and the network and update
			// check runs again whatever resultCode is.
			case AR_CHECK_UPDATE:
				checkApkUpdate(this);
				break;
		}
	}

	@Override
	public void onClickAgree() {
		loadGame();
		// Saved only after loading has started; on the next launch onCreate sees the flag and
		// skips the dialog.
		CommonPrefs.setAgreed(true);
	}

	@Override
	public void onClickRefuse() {
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before any content view is set, which only happens later
		// in initEngine.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Published before loadGame, because the analytics events and SendCustomEvent read the
		// activity from JSBridge.
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		//初始化震动
		Android233AdsManager.getInstance().vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		if (CommonPrefs.isAgreed()) {
			loadGame();
		} else {
			privacyDialog = new PrivacyDialog();
			privacyDialog.setListener(this);
			showDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLoad) {
			mPlugin.game_plugin_onDestory();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isLoad) {
			mPlugin.game_plugin_onPause();
		}

		//统计sdk
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			mPlugin.game_plugin_onResume();
		}
		MobclickAgent.onResume(this);
	}

	public void openActivityWeb(String p_sUrl) {
		Intent t_pIntent = new Intent(this, WebViewActivity.class);
		// An empty title makes WebViewActivity fall back to its default title resource.
		t_pIntent.putExtra("title", "");
		t_pIntent.putExtra("link_url", p_sUrl);
		startActivity(t_pIntent);
	}

	public void settingNetwork(final Context p_pThis, final int p_nType) {

		AlertDialog.Builder builder = new AlertDialog.Builder(p_pThis);

		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");

		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface p_pDialog, int p_pWhich) {
				try {
					Intent t_pIntent = null;
					// API levels above 10 use the wireless settings action; older ones target the
					// settings component directly.
					if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
						t_pIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						t_pIntent = new Intent();
						ComponentName t_pComponent = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						t_pIntent.setComponent(t_pComponent);
						t_pIntent.setAction(Intent.ACTION_VIEW);
					}

					((Activity) p_pThis).startActivityForResult(t_pIntent, p_nType);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface p_pDialog, int p_nWhich) {
				p_pDialog.cancel();
				((Activity) p_pThis).finish();
			}
		});

		AlertDialog t_pDialog = builder.create();
		// Touching outside the dialog does not dismiss it.
		t_pDialog.setCanceledOnTouchOutside(false);
		t_pDialog.show();
	}

	public void checkApkUpdate(Context p_pThis) {
		// The config is loaded on every check, because both isOpenNetwork and the update property
		// read it.
		InputStream is = demo.MainActivity.class.getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(is);

		checkApkUpdate(p_pThis, new ValueCallback<Integer>() {
			@Override
				public void onReceiveValue(Integer input) {
					// Only the value 1 starts the engine; any other update result closes the
					// activity.
					if (input.intValue() == 1) {
					initEngine();
				} else {
					finish();
				}
			}
		});
	}
}
