/*
 * Checks the game's music through a live GameHost: how throws drive the current song's volume and
 * playback, how a row of the song menu swaps the song, and how a song picked on the phone through
 * the system chooser is taken or refused. The music player's state is read by reflection, so the
 * field names used here must match the game's.
 */
package com.almebex.faranumar.android;

import static com.almebex.faranumar.android.GameHost.field;
import static com.almebex.faranumar.android.GameHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.almebex.faranumar.GameStage;
import com.almebex.faranumar.ScrollableMenu;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * JUnit builds a new instance for each test, so every test starts a fresh game.
	 */
	private GameHost host = new GameHost();
	private GameStage stage = host.stage();
	private ScrollableMenu songMenu = field(stage, "songMenu");

	/**
	 * Read anew on each call, because loading another song replaces the Music object.
	 */
	private Music song() {
		return field(field(stage, "musicPlayer"), "currentSong");
	}

	private void throwNote() {
		host.dragUp(field(stage, "currentBanknote"), 0.25f);
	}

	@Test
	public void theSongSwellsWithTheThrowsAndStopsAfterThem() {
		Music song = song();
		throwNote();
		// One 200 px throw starts the song at a low volume, above 0 and below 0.1.
		assertTrue(song.isPlaying());
		float volume = song.getVolume();
		assertTrue(volume > 0 && volume < 0.1f);

		host.frames(0.3f);
		// A second throw 0.3 s later has to raise the volume and show the musical notes.
		throwNote();
		assertTrue(song.getVolume() > volume);
		Group notes = field(stage, "musicalNotes");
		assertTrue(notes.getChildren().size > 0 && notes.getChildren().first().isVisible());

		// Two seconds without a throw fade the volume to 0 and stop the song.
		host.frames(2f);
		assertEquals(0, song.getVolume(), 0);
		assertFalse(song.isPlaying());
	}

	@Test
	public void aSongFromTheMenuIsLoaded() {
		Music song = song();
		host.tap(field(field(stage, "bottomMenu"), "songButton"));
		assertEquals(16, ((Array<?>) field(songMenu, "itemArray")).size);

		// Row 5 becomes song index 4, since row 0 opens the phone's picker and row i is index i −
		// 1.
		host.tap(row(songMenu, 5));

		assertEquals(4, (int) field(field(stage, "musicPlayer"), "currentSongIndex"));
		assertNotSame(song, song());
		assertFalse(songMenu.isOpen());
		assertEquals(1, host.interstitialsShown());
	}

	/**
	 * Row 0 starts a chooser around an ACTION_PICK intent; the activity registered for content
	 * URIs lets the test check that the wrapped intent resolves.
	 */
	private IntentForResult pickFromThePhone() {
		host.tap(field(field(stage, "bottomMenu"), "songButton"));
		host.tap(row(songMenu, 0));
		IntentForResult chooser = shadowOf(host.activity).getNextStartedActivityForResult();
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ComponentName picker = new ComponentName("music.player", "music.player.Pick");
		IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("content");
		shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(picker);
		shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
		assertNotNull(pick.resolveActivity(host.activity.getPackageManager()));
		return chooser;
	}

	@Test
	public void aSongPickedOnThePhoneBecomesTheCurrentSong() throws IOException {
		Music song = song();
		IntentForResult chooser = pickFromThePhone();
		File file = File.createTempFile("picked", ".mp3");

		shadowOf(host.activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		host.frames(1f);

		assertNotSame(song, song());
		// The picked file's URI string is kept as the current song's id.
		assertEquals(Uri.fromFile(file).toString(), field(field(stage, "musicPlayer"), "currentSongId"));
		assertFalse(songMenu.isOpen());
	}

	@Test
	public void aCancelledOrUnreadablePickKeepsTheSong() {
		Music song = song();
		IntentForResult chooser = pickFromThePhone();

		// A cancel without data, then an OK naming a file that does not exist, must both leave the
		// same Music object playing.
		shadowOf(host.activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		shadowOf(host.activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("no such song.mp3"))));
		host.frames(1f);

		assertSame(song, song());
	}
}
