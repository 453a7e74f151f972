/*
 * Lets the player pick an audio file from the device's media store and turns it into a libGDX
 * Music. sendPathRequest launches the picker, and the activity's result must then be passed to
 * onActivityResult, which loads the file and hands it to the registered listener. Loading opens
 * the content URI and prepares a MediaPlayer from its file descriptor. It then wraps the player
 * via reflection in the backend's AndroidMusic and adds it to the backend's private music list.
 */
package com.almebex.faranumar.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidMusic;
import com.almebex.faranumar.MusicService;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

public class AndroidMusicService extends MusicService {

	private Activity activity;

	public AndroidMusicService(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void sendPathRequest() {
		   
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_PICK);
	    intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	 
	    activity.startActivityForResult(Intent.createChooser(intent, "Alege melodia"), 0);
	}

	public void onActivityResult(int resultCode, Intent data) {

		Listener listener = getListener();
		
		// A missing intent or URI, or no listener, means nothing is reported. A cancelled pick
		// that still carries a URI, or a failed load, reports null music with the URI string as
		// id.
		Uri uri = data != null ? data.getData() : null;

		if (listener != null && uri != null) {

			Music music = null;

			if (resultCode == Activity.RESULT_OK) {
				try {
					music = newMusic(uri);
				} catch (Exception exception) {
					// Melodia ramane null daca nu poate fi incarcata
				}
			}

			listener.onReceivedMusic(uri.toString(), music);
		}
	}

	private Music newMusic(Uri uri) throws Exception {

		// Outside the Android backend this cast throws, and onActivityResult turns that into null
		// music.
		AndroidAudio audio = (AndroidAudio) Gdx.audio;

		List<AndroidMusic> musics = getField(audio, "musics");

		ContentResolver resolver = activity.getContentResolver();

		ParcelFileDescriptor parcelFileDesc = null;
		MediaPlayer mediaPlayer = null;

		try {

			parcelFileDesc = resolver.openFileDescriptor(uri, "r");

			FileDescriptor fileDesc = parcelFileDesc.getFileDescriptor();

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(fileDesc);
			mediaPlayer.prepare();

			AndroidMusic music = newAndroidMusic(audio, mediaPlayer);

			// Adding the wrapper to the backend's own list lets the backend treat it like music it
			// created. The list is locked because it is shared with the backend.
			synchronized (musics) {
				musics.add(music);
			}

			return music;

		} catch (Exception exception) {
			// A player that did not become a music is released here, as nothing else holds it.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			throw exception;
		} finally {
			// The descriptor is closed on success and on failure, which MediaPlayer allows once
			// setDataSource has returned.
			if (parcelFileDesc != null) {
				parcelFileDesc.close();
			}
		}
	}

	private AndroidMusic newAndroidMusic(AndroidAudio audio,
			MediaPlayer mediaPlayer) throws Exception {
		Constructor<AndroidMusic> cons = AndroidMusic.class
				.getDeclaredConstructor(AndroidAudio.class, MediaPlayer.class);
		// setAccessible makes the backend's non-public constructor callable from this package.
		cons.setAccessible(true);
		return cons.newInstance(audio, mediaPlayer);
	}

	@SuppressWarnings("unchecked")
	private <T> T getField(AndroidAudio audio, String name) throws Exception {
		Field field = audio.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(audio);
	}
}
