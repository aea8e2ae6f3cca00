/*
 * Plays a looping video as the live wallpaper. On each surface change, an engine releases its old
 * MediaPlayer and creates a new one bound to the surface, choosing the landscape or portrait raw
 * clip by the new size. Playback starts in the player's onPrepared listener, which also clears
 * isFirst. onVisibilityChanged then stops the player when hidden and re-prepares it when shown,
 * and onSurfaceDestroyed releases it; the service's own methods only log.
 */
package com.evvanix.xmasvillage;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MyLiveWallPaperService extends WallpaperService{
    private final Handler mHandler = new Handler();
	 @Override
	 public void onCreate()
	 {
		 super.onCreate();
		 System.out.println("壁纸onCreate");
	 }
	@Override	
	public Engine onCreateEngine() {
		
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine{
		/**
		 * This flag is held on each engine, so a preview and the active wallpaper don't share it.
		 */
		boolean isFirst;
		SurfaceHolder myholder;
		MediaPlayer mediaPlayer ;
		int sx,sy;
		int width, height;
		int bwidth, bheight;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) { 
			super.onCreate(surfaceHolder);
			System.out.println("onCreate");
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			System.out.println("onSurfaceCreated");
			myholder = holder;
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder holder, int format, int w, int h) {
			super.onSurfaceChanged(holder, format, w, h);
			// Because isFirst is set just before the check, the block below runs on every surface
			// change. onVisibilityChanged ignores events until onPrepared clears the flag again.
			isFirst = true;
			System.out.println("onSurfaceChanged");
			width  = w;  
			height = h; 
			if(isFirst){
				// The previous player is bound to the old surface, so it is stopped, reset and
				// released before a new one is made.
				if(mediaPlayer != null){
					if(mediaPlayer.isPlaying()){
						mediaPlayer.stop();
					}
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				// Strictly wider than tall selects clip h, so 1920 x 1080 plays h. Square or
				// portrait sizes play v.
				if(w > h){
					mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.h);
				}else{
					mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.v);
				}
				// Video frames are drawn directly onto the wallpaper surface.
				mediaPlayer.setSurface(holder.getSurface());
				mediaPlayer.setLooping(true);
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

					@SuppressLint("NewApi")
					@Override
					public void onPrepared(MediaPlayer mp) {
						// This is the only call to start(), so both the first start and every
						// restart after onVisibilityChanged's prepare() go through this listener.
						mediaPlayer.start();
						isFirst = false;
						System.out.println("从监听器来开启的播放" + mediaPlayer.isLooping());
					}
				});
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) { 
			System.out.println("onVisibilityChanged"); 
			if(!isFirst && mediaPlayer != null){
				if(visible){
					if(!mediaPlayer.isPlaying()){
						try {
							// After stop() the player must be prepared again before it can play.
							// Failures are only printed, leaving the wallpaper still.
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} 
					}
				}else{
					if(mediaPlayer.isPlaying()){
					    mediaPlayer.stop();
					    System.out.println("暂停了" + mediaPlayer.isPlaying());
					}
				}
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			System.out.println("onSurfaceDestroyed");
			if(mediaPlayer != null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// The player is already null here, so the null check in onVisibilityChanged keeps
			// later visibility events from touching the released player.
			isFirst = false;
		}

		@Override
		public boolean isVisible() {
			System.out.println("isVisible");
			return super.isVisible();
		}

		@Override
		public boolean isPreview() {
			System.out.println("isPreview");
			return super.isPreview();
		}


		@Override
		public void onDestroy() {
			super.onDestroy();
			System.out.println("onDestroy");
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		System.out.println("壁纸onDestroy");
		
	}
}
