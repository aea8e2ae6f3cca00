/*
 * Checks the wallpaper engine's media player. Each test gets a service and an engine shown on a
 * 1280 by 720 surface through Host, whose prepare step lets playback start. Clip choice follows
 * the surface shape, a resize replaces the player, visibility toggles playback, and surface loss
 * releases the player.
 */
package com.evvanix.xmasvillage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MyLiveWallPaperServiceTest {
	MyLiveWallPaperService service = Robolectric.buildService(MyLiveWallPaperService.class).create().get();
	MyLiveWallPaperService.WallpaperEngine engine = Host.engine(service, 1280, 720);

	@Test
	public void playsTheClipOfTheSurfaceShapeAndRemakesThePlayerOnResize() {
		MediaPlayer landscape = engine.mediaPlayer;
		assertEquals("h", Host.clip(engine));
		assertTrue(landscape.isPlaying());
		assertTrue(landscape.isLooping());

		Host.resize(engine, 720, 1280);
		// A resize does not reuse the old player: END means it was released.
		assertEquals(State.END, shadowOf(landscape).getState());
		assertEquals("v", Host.clip(engine));
		assertTrue(engine.mediaPlayer.isPlaying());

		// The square 800 by 800 surface keeps v, so only width above height selects h.
		Host.resize(engine, 800, 800);
		assertEquals("v", Host.clip(engine));
	}

	@Test
	public void hidingStopsAndShowingPlaysAgain() {
		engine.onVisibilityChanged(false);
		assertFalse(engine.mediaPlayer.isPlaying());
		engine.onVisibilityChanged(true);
		// Playback resumes only once the main looper runs its pending tasks, hence idle() before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engine.mediaPlayer.isPlaying());

		// A preview engine of the same service, whose player is not prepared yet.
		MyLiveWallPaperService.WallpaperEngine preview = (MyLiveWallPaperService.WallpaperEngine) service.onCreateEngine();
		// This second engine changes its surface before its player is prepared; hiding the first
		// engine afterwards must still stop the first engine's own player.
		preview.onSurfaceChanged(engine.myholder, PixelFormat.RGBX_8888, 720, 1280);
		engine.onVisibilityChanged(false);
		assertFalse(engine.mediaPlayer.isPlaying());
	}

	@Test
	public void surfaceDestroyedReleasesThePlayer() {
		MediaPlayer player = engine.mediaPlayer;
		engine.onSurfaceDestroyed(engine.myholder);
		assertEquals(State.END, shadowOf(player).getState());
		// The field is cleared after release, so later calls see null rather than a released
		// player.
		assertNull(engine.mediaPlayer);
	}
}
