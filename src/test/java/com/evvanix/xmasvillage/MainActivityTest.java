/*
 * Drives MainActivity under Robolectric: each test gets a fresh activity, clicks its views and
 * reads the intent the click started. What each button opens is therefore checked from that
 * intent's data or action, with nothing really launched. Recommended apps are matched by the text
 * on screen, so the checks hold whatever apps the activity picked. The wallpaper test also reads
 * the declared wallpaper service from the package manager, and the settings test builds
 * setingActivity from the intent the button sent.
 */
package com.evvanix.xmasvillage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String STORE = "market://details?id=";
	/**
	 * setup() runs create, start, postCreate, resume and visible, so every test method starts from
	 * its own resumed activity.
	 */
	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity activity = controller.get();

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only its own click's
	 * intent; a click that starts nothing gives null and fails with a NullPointerException.
	 */
	String clickOpens(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/** The index of the recommended app whose name the view shows. */
	int shown(int textView) {
		TextView view = activity.findViewById(textView);
		// indexOf gives -1 for text that is no recommended name, and the array lookup below then
		// throws, failing the test.
		int index = Arrays.asList(MainActivity.recommAppsName).indexOf(view.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, so the icon must sit above the name
		// and come from the same index.
		assertEquals(MainActivity.recommAppsIcon[index],
				shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId());
		return index;
	}

	@Test
	public void opensWithTwoAppsBannerAndAdAndKeepsAdsPanelOnFirstRunOnly() {
		// Four indices make a set of size 4 only when all four are distinct.
		assertEquals(4, new HashSet<>(Arrays.asList(activity.recomAppIndex1, activity.recomAppIndex2,
				activity.recomAppIndex3, activity.recomAppIndex4)).size());
		assertTrue(shown(R.id.bizhi_main_recomAppTV3) != shown(R.id.bizhi_main_recomAppTV4));
		assertNotNull(activity.findViewById(R.id.bizhi_main_recomAppRL1).getBackground());
		assertTrue(activity.findViewById(R.id.adView).isShown());
		// Robolectric keeps these preferences for the whole test, so the second activity built
		// below sees the stored 1; the test expects only the first run to keep the ads panel
		// visible on pause.
		assertEquals(1, activity.getSharedPreferences("silent.preferences", MainActivity.MODE_PRIVATE).getInt("FIRST_START", 0));
		controller.pause();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bizhi_main_myads).getVisibility());

		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
		assertEquals(View.GONE, later.findViewById(R.id.bizhi_main_myads).getVisibility());
	}

	@Test
	public void storeLinksOpenTheAppsShown() {
		assertEquals(STORE + MainActivity.recommAppsPacName[shown(R.id.bizhi_main_recomAppTV3)],
				clickOpens(R.id.bizhi_main_recomAppRL3));
		assertEquals(STORE + MainActivity.recommAppsPacName[shown(R.id.bizhi_main_recomAppTV4)],
				clickOpens(R.id.bizhi_main_recomAppRL4));
		// The banner is one of two drawables: bizhi_mybanner1 maps to package index 0 and any
		// other to 1, so the expected link follows whichever banner was chosen.
		int banner = shadowOf(activity.findViewById(R.id.bizhi_main_recomAppRL1).getBackground())
				.getCreatedFromResId();
		assertEquals(STORE + activity.recommBannerPacName[banner == R.drawable.bizhi_mybanner1 ? 0 : 1],
				clickOpens(R.id.bizhi_main_recomAppRL1));
		assertEquals(STORE + MainActivity.packagename, clickOpens(R.id.bizhi_main_pingjia));
		assertEquals("market://search?q=pub:Galaxy Inc", clickOpens(R.id.bizhi_main_about));
	}

	@Test
	public void shareSendsTextWithStoreLink() {
		activity.findViewById(R.id.bizhi_main_shared).performClick();
		// The share button starts a chooser, and the real send intent travels inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getText(R.string.bizhi_main_sharetishi)
				+ "\nhttps://play.google.com/store/apps/details?id=" + MainActivity.packagename,
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setWallpaperPreviewsTheDeclaredWallpaperService() {
		activity.findViewById(R.id.bizhi_main_setWallbt).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		// Comparing the whole flags value means NEW_TASK must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, preview.getFlags());
		ComponentName named = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);

		List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(MainActivity.packagename),
				PackageManager.GET_META_DATA);
		// get(0) takes the first service that answers the wallpaper interface, and the preview
		// must name exactly that one.
		ServiceInfo service = services.get(0).serviceInfo;
		assertEquals(new ComponentName(service.packageName, service.name), named);
		assertEquals(MyLiveWallPaperService.class.getName(), named.getClassName());
		// Android lists a live wallpaper only when it requires BIND_WALLPAPER and points
		// SERVICE_META_DATA at its description XML.
		assertEquals(Manifest.permission.BIND_WALLPAPER, service.permission);
		assertEquals(R.xml.wallpaper, service.metaData.getInt(WallpaperService.SERVICE_META_DATA));
	}

	@Test
	public void backTogglesRatingPromptWhoseButtonsRateOrFinish() {
		View prompt = activity.findViewById(R.id.bizhi_main_tishipingjia);
		assertEquals(View.GONE, prompt.getVisibility());
		// Back alternates the prompt: the first press shows it, the second hides it without
		// finishing, and the third shows it again so its buttons can be clicked.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, prompt.getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, prompt.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals(STORE + MainActivity.packagename, clickOpens(R.id.bizhi_main_gopj));
		activity.findViewById(R.id.bizhi_main_cancel).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsOpensTheSettingsScreen() {
		activity.findViewById(R.id.bizhi_main_setbt).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(setingActivity.class.getName(), intent.getComponent().getClassName());
		setingActivity seting = Robolectric.buildActivity(setingActivity.class, intent).setup().get();
		assertEquals(seting.getString(R.string.seting_title),
				((TextView) seting.findViewById(R.id.seting_title)).getText().toString());
	}
}
