/*
 * Main screen of a live-wallpaper app. It inflates the layout and picks random cross-promotion
 * entries from three parallel static arrays. It also wires buttons that open market pages, a share
 * chooser, a settings screen or the system live-wallpaper picker aimed at MyLiveWallPaperService.
 * The AdView loads in onCreate and is paused, resumed and destroyed with the activity, while
 * MobclickAgent is notified in onResume and onPause. A first-launch flag in SharedPreferences
 * decides whether the in-app ad frame survives the first pause, and back presses toggle a rating
 * prompt instead of leaving.
 */
package com.evvanix.xmasvillage;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class MainActivity extends Activity {
	public static final String packagename = "com.evvanix.xmasvillage";

	RelativeLayout layout;
	LinearLayout main;
	private AdView adView;
	/**
	 * recomAppIndex1 to recomAppIndex4 index the three recommendation arrays and are made pairwise
	 * distinct by CheckRecomd. recomAppIndex5 instead indexes recommBannerPacName and is redrawn
	 * in every onResume.
	 */
	int recomAppIndex1;
	int recomAppIndex2;
	int recomAppIndex3;
	int recomAppIndex4;
	int recomAppIndex5;
	RelativeLayout pjtishi;
	Button gopj;
	Button qxpj;
	TextView shared;
	static String sdpath;
	Button seting;
	/**
	 * True only during the launch that first wrote FIRST_START; onPause reads it to keep the ad
	 * frame visible on that launch.
	 */
	boolean isfirst;
	private FrameLayout myAds;
	/**
	 * Tracks whether onBackPressed has the rating prompt showing; each back press flips it.
	 */
	boolean isCancel;
	public static final String opengoogleplay = "googleplay";
	public static final String opencoolplay = "coolplay";
	public static final String pub = "Galaxy Inc";
	public static final String tag = "桌布广告";

	//推荐应用名称，标题，图标

	RelativeLayout recommendAppRL1;
	RelativeLayout recommendAppRL3;
	RelativeLayout recommendAppRL4;
	TextView recommendAppTV3;
	TextView recommendAppTV4;
	/**
	 * recommAppsName, recommAppsPacName and recommAppsIcon are read with the same index, so they
	 * must keep the same length and order; recomAppNum below is taken from the icon array alone.
	 */
	public static String[] recommAppsName = { "Christmas live wallpaper",
			"Thanksgiving 3D", "Betta Fish 6S", "Flowers 6S Live Wallpaper",
			"Galaxy S6 EDGE", "New Z5", "Waterfall", "Glass Raindrops",
			"Popular Z live wallpaper", "Galaxy Stars live wallpaper",
			"3D Christmas", "Christmas Fireworks", "Snow Christmas 3D",
			"Skating Christmas" };
	public static String[] recommAppsPacName = { "com.evvanix.xmaslwp",
			"com.evvanix.thanksgiving", "com.evvanix.betta",
			"com.evvanix.iosflowers", "com.evvanix.galaxys6",
			"com.evvanix.newz5", "com.evvanix.waterfall",
			"com.evvanix.glassrain", "com.evvanix.popz",
			"com.evvanix.galaxystars", "com.evvanix.xmas3d",
			"com.evvanix.fireworks", "com.evvanix.xmassnow",
			"com.evvanix.skating" };
	public static int[] recommAppsIcon = { R.drawable.spread_chrismas_icon,
			R.drawable.spread_giveeness_icon,
			R.drawable.spread_iosbettlefish_icon,
			R.drawable.spread_iosflower_icon, R.drawable.spread_s6_icon,
			R.drawable.spread_z5_icon, R.drawable.spread_waterfall_icon,
			R.drawable.spread_rainglass_icon, R.drawable.spread_wavaz_icon,
			R.drawable.spread_galaxy_icon, R.drawable.spread_chrismas3d_icon,
			R.drawable.spread_yanhua_icon, R.drawable.spread_chrismassnow_icon,
			R.drawable.spread_chrismasskate_icon };
	public static int recomAppNum = recommAppsIcon.length;

	//推荐铃声包名
	public String[] recommBannerPacName = {"com.bestringtones.xmasringtones", "com.bestringtones.funny"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//使用默认配置更新资源
		Resources res = super.getResources();
		// A fresh Configuration reset to defaults is applied to this activity's Resources before
		// setContentView, so the layout is inflated against that configuration rather than the one
		// the activity started with.
		Configuration config = new Configuration();  //得到Configuration
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		setContentView(R.layout.activity_main);
		AppBrain.addTestDevice("724aeb912bad8d8a");
		AppBrain.init(this);

		layout = (RelativeLayout) findViewById(R.id.bizhi_main_title);
		main = (LinearLayout) findViewById(R.id.bizhi_main_zhu);
		pjtishi = (RelativeLayout) findViewById(R.id.bizhi_main_tishipingjia);
		gopj = (Button) findViewById(R.id.bizhi_main_gopj);
		qxpj = (Button) findViewById(R.id.bizhi_main_cancel);
		shared = (TextView) findViewById(R.id.bizhi_main_shared);
		myAds = (FrameLayout) findViewById(R.id.bizhi_main_myads);
		// 230 of 255 leaves the ad frame about 90% opaque.
		myAds.getBackground().setAlpha(230);// 设置透明度
		RelativeLayout setWallpaperButton = (RelativeLayout) findViewById(R.id.bizhi_main_setWallbt);
		RelativeLayout settingsButton = (RelativeLayout) findViewById(R.id.bizhi_main_setbt);
		RelativeLayout rateButton = (RelativeLayout) findViewById(R.id.bizhi_main_pingjia);
		RelativeLayout aboutButton = (RelativeLayout) findViewById(R.id.bizhi_main_about);
		recommendAppRL1 = (RelativeLayout) findViewById(R.id.bizhi_main_recomAppRL1);
		recommendAppRL3 = (RelativeLayout) findViewById(R.id.bizhi_main_recomAppRL3);
		recommendAppRL4 = (RelativeLayout) findViewById(R.id.bizhi_main_recomAppRL4);
		recommendAppTV3 = (TextView) findViewById(R.id.bizhi_main_recomAppTV3);
		recommendAppTV4 = (TextView) findViewById(R.id.bizhi_main_recomAppTV4);
		adView = (AdView) findViewById(R.id.adView);

		// 提示框透明度
		pjtishi.getBackground().setAlpha(220);
		// The rating prompt starts hidden; only onBackPressed shows it.
		pjtishi.setVisibility(View.GONE);

		isfirst = checkFirstStart();

		// Math.random() is in [0, 1), so with 14 entries the truncated product is 0 to 13 (0.999 *
		// 14 = 13.98 gives 13), always a valid index. Draws can repeat, which CheckRecomd
		// resolves.
		recomAppIndex1 = (int) (Math.random() * recomAppNum);
		recomAppIndex2 = (int) (Math.random() * recomAppNum);
		recomAppIndex3 = (int) (Math.random() * recomAppNum);
		recomAppIndex4 = (int) (Math.random() * recomAppNum);
		CheckRecomd();
		

		recommendAppTV3.setText(recommAppsName[recomAppIndex3]);
		recommendAppTV4.setText(recommAppsName[recomAppIndex4]);

		// Index 1 picks no on-screen entry here; its icon's minimum width and height size the two
		// shown icons. setCompoundDrawables uses each drawable's bounds as set, so setBounds must
		// come first.
		Drawable recomAppDrawable1 = this.getResources().getDrawable(
				recommAppsIcon[recomAppIndex1]);
		recomAppDrawable1.setBounds(0, 0,
				recomAppDrawable1.getMinimumWidth(),
				recomAppDrawable1.getMinimumHeight());
		Drawable recomAppDrawable3 = this.getResources().getDrawable(
				recommAppsIcon[recomAppIndex3]);
		recomAppDrawable3.setBounds(0, 0,
				recomAppDrawable1.getMinimumWidth(),
				recomAppDrawable1.getMinimumHeight());
		Drawable recomAppDrawable4 = this.getResources().getDrawable(
				recommAppsIcon[recomAppIndex4]);
		recomAppDrawable4.setBounds(0, 0,
				recomAppDrawable1.getMinimumWidth(),
				recomAppDrawable1.getMinimumHeight());
		recommendAppTV3.setCompoundDrawables(null, recomAppDrawable3, null,
				null);
		recommendAppTV4.setCompoundDrawables(null, recomAppDrawable4, null,
				null);
		showBannerAd();

		// Slot 1 shows a banner, not an app, and opens the package from recommBannerPacName at
		// recomAppIndex5, the same index onResume used to choose the banner image.
		recommendAppRL1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


						Uri uri = Uri.parse("market://details?id="
								+ recommBannerPacName[recomAppIndex5]);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

			}
		});

		recommendAppRL3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


						Uri uri = Uri.parse("market://details?id="
								+ recommAppsPacName[recomAppIndex3]);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

			}
		});

		recommendAppRL4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


						Uri uri = Uri.parse("market://details?id="
								+ recommAppsPacName[recomAppIndex4]);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

			}
		});

		//分享
		shared.setOnClickListener(new OnClickListener() {

			// The shared text is the localized prompt string, a newline, then the store link built
			// from packagename.
			public void onClick(View arg0) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								getText(R.string.bizhi_main_sharetishi)
										+ "\nhttps://play.google.com/store/apps/details?id=" + packagename);
				shareIntent.setType("text/plain");
				// 设置分享列表的标题，并且每次都显示分享列表
				startActivity(Intent.createChooser(shareIntent, "Share this"));
			}
		});

		gopj.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Uri uri = Uri.parse("market://details?id="+ packagename);

				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});

		qxpj.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Cancel on the rating prompt closes the activity; onBackPressed never calls
				// super, so the back key alone does not.
				finish();

			}
		});


		setWallpaperButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The class name is built as package plus ".MyLiveWallPaperService", so it only
				// resolves while the service stays in the app's root package under that name.
				startLiveWallpaperPreview(MainActivity.this,getPackageName(), getPackageName()+".MyLiveWallPaperService");
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intent = new Intent(MainActivity.this,setingActivity.class);
				startActivity(intent);
			
			}
		});

		aboutButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// Opens a market search for every app listed under the publisher name in pub.
				Uri uri = Uri.parse("market://search?q=pub:"+pub);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});

		rateButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
							
							Uri uri = Uri.parse("market://details?id=" + packagename);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
			}
		});
	}
	//启动壁纸
	public static void startLiveWallpaperPreview(Activity activity , String packageName ,String classFullName) {
		// The component is only used on the API 16+ branch. Older versions get a toast plus the
		// generic live-wallpaper chooser, where the user must find the wallpaper by hand.
		ComponentName componentName = new ComponentName(packageName,  classFullName);
		Intent intent;
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Toast.makeText(activity, R.string.bizhi_main_tishi, Toast.LENGTH_SHORT).show();
			intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		} else {
			intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
		}
		activity.startActivity(intent);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	
	}
	void showBannerAd()
	{
		String deviceId = "8A8DAD2B91EB4A723ED6B2CB517FBA00";
		// Marking the device as a test device makes that device receive test ads; other devices
		// get normal ads from the same request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				deviceId).build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * FIRST_START defaults to 0 when absent, so this returns true only on the first launch after
	 * install or after app data is cleared. Every later call reads 1 and returns false.
	 */
	private boolean checkFirstStart() {
		boolean isfirst = false;
		SharedPreferences setting = getSharedPreferences("silent.preferences",
				MODE_PRIVATE);
		int firstStart = setting.getInt("FIRST_START", 0);
		if (firstStart == 0) {
			isfirst = true;
			Editor ed = setting.edit();
			ed.putInt("FIRST_START", 1);
			// commit() writes synchronously, so the flag is persisted before onCreate continues.
			ed.commit();
		}
		return isfirst;
	}
	
	@Override
	public void onBackPressed() {
		
		// Back presses alternate: the first shows an interstitial and the rating prompt, and the
		// next hides the prompt again. Leaving takes the prompt's cancel button.
		if(isCancel)
		{
			pjtishi.setVisibility(View.GONE);
			isCancel = false;
		}
		else
 		{
			AppBrain.getAds().showInterstitial(this);
			pjtishi.setVisibility(View.VISIBLE);
			isCancel = true;
		}


 	}
	
	/**
	 * Redraws any index that clashes with a lower one and recurses until indices 1 to 4 are
	 * pairwise distinct. For example, with 1 = 5 and 2 = 5, index 2 is redrawn first, and later
	 * indices are checked only once earlier ones differ. This needs at least four entries to end;
	 * there are 14.
	 */
	void CheckRecomd() {

		if (recomAppIndex2 == recomAppIndex1) {
			recomAppIndex2 = (int) (Math.random() * recomAppNum);
			CheckRecomd();
		} else if (recomAppIndex3 == recomAppIndex2
				|| recomAppIndex3 == recomAppIndex1) {
			recomAppIndex3 = (int) (Math.random() * recomAppNum);
			CheckRecomd();
		} else if (recomAppIndex4 == recomAppIndex3
				|| recomAppIndex4 == recomAppIndex2
				|| recomAppIndex4 == recomAppIndex1) {
			recomAppIndex4 = (int) (Math.random() * recomAppNum);
			CheckRecomd();
		}

	}
	@Override
	protected void onDestroy() {
		adView.destroyDrawingCache();
		// The AdView is torn down before super.onDestroy() while the activity is still valid.
		adView.destroy();

		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		adView.resume();
		// With two banner packages this yields 0 or 1, picking a new banner on every resume; index
		// 0 maps to the first banner drawable and any other value to the second.
		recomAppIndex5 = (int) (Math.random() * recommBannerPacName.length);
		if(recomAppIndex5 == 0)
		{
			recommendAppRL1.setBackgroundResource(R.drawable.bizhi_mybanner1);

		}
		else
		recommendAppRL1.setBackgroundResource(R.drawable.bizhi_mybanner2);
	}
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
		// After the first launch the in-app ad frame is hidden once the activity pauses, and
		// nothing shown makes it visible again.
		if(!isfirst)
			myAds.setVisibility(View.GONE);
		MobclickAgent.onPause(this);
	}
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.contains("zh"))
			return true;
		else
			return false;
	}
}
