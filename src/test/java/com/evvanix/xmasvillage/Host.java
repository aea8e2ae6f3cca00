package com.evvanix.xmasvillage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Android's part, with Robolectric as the host: the launcher starts the main screen, and the
 * wallpaper preview drives the service's engine. Its one run is the README's start command; plain
 * `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
	static final int[] CLIPS = { R.raw.h, R.raw.v };

	static DataSource source(int clip) {
		return DataSource.toDataSource("android.resource://" + MainActivity.packagename + "/" + clip);
	}

	/** The engine of a new service, created on a surface of w by h and shown. */
	static MyLiveWallPaperService.WallpaperEngine engine(Class<? extends WallpaperService> service, int w, int h) {
		return engine((MyLiveWallPaperService) Robolectric.buildService(service).create().get(), w, h);
	}

	/** A new engine of the service, created on a surface of w by h and shown. */
	static MyLiveWallPaperService.WallpaperEngine engine(MyLiveWallPaperService service, int w, int h) {
		for (int clip : CLIPS)
			ShadowMediaPlayer.addMediaInfo(source(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MyLiveWallPaperService.WallpaperEngine engine = (MyLiveWallPaperService.WallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		resize(engine, w, h);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** A new surface size, then the prepared event that Android posts to the main looper. */
	static void resize(MyLiveWallPaperService.WallpaperEngine engine, int w, int h) {
		engine.onSurfaceChanged(engine.myholder, PixelFormat.RGBX_8888, w, h);
		shadowOf(engine.mediaPlayer).invokePreparedListener();
	}

	/** The name of the clip that the engine's player was given. */
	static String clip(MyLiveWallPaperService.WallpaperEngine engine) {
		for (int clip : CLIPS)
			if (source(clip).equals(shadowOf(engine.mediaPlayer).getDataSource()))
				return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(clip);
		return null;
	}

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(MainActivity.packagename);
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		print(activity.getWindow().getDecorView());

		activity.findViewById(R.id.bizhi_main_setWallbt).performClick();
		ComponentName wallpaper = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		MyLiveWallPaperService.WallpaperEngine engine = engine(
				Class.forName(wallpaper.getClassName()).asSubclass(WallpaperService.class), 1280, 720);
		System.out.println("wallpaper 1280x720 plays R.raw." + clip(engine) + ", playing: "
				+ engine.mediaPlayer.isPlaying() + ", looping: " + engine.mediaPlayer.isLooping());
	}

	static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			System.out.println("screen: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
