/*
 * Android entry point: the activity creates the ad and music services, hands both to the game and
 * starts it with accelerometer and compass turned off. Activity results are forwarded to the music
 * service, and the request code is dropped on the way.
 */
package com.almebex.faranumar.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.almebex.faranumar.FaraNumar;

public class AndroidLauncher extends AndroidApplication {

	private AndroidMusicService musicService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;

		AdMobService adMobService = new AdMobService(this,
				"ca-app-pub-0000000000000000/0000000000");

		musicService = new AndroidMusicService(this);

		initialize(new FaraNumar(adMobService, musicService), config);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		musicService.onActivityResult(resultCode, data);
	}
}
