/*
 * Tests the Android launcher end to end under Robolectric, through a GameHost that builds the
 * activity, draws real frames and sends touches and keys through the game's view. They cover how a
 * drag up throws a banknote, how a saved game is read back on start and written on pause, how each
 * part is sized from the screen, how interstitials are shown, and how the back key unwinds the
 * menus. Tests that need saved state write the preferences before constructing the host, because
 * the host starts the game in its constructor.
 */
package com.almebex.faranumar.android;

import static com.almebex.faranumar.android.GameHost.field;
import static com.almebex.faranumar.android.GameHost.row;
import static com.almebex.faranumar.android.GameHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.almebex.faranumar.EuroBanknoteType;
import com.almebex.faranumar.GameStage;
import com.almebex.faranumar.LeuBanknoteType;
import com.almebex.faranumar.ScrollableMenu;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void aDragUpTheStackThrowsANote() {
		GameHost host = new GameHost();
		GameStage stage = host.stage();
		assertEquals(LeuBanknoteType.LEI1, stage.getBanknoteType());

		// dragUp moves the finger 0.25 × 800 = 200 px up the 800 px high screen from the note's
		// centre; the game starts on the one-leu note, so one throw makes the count 1.
		host.dragUp(field(stage, "currentBanknote"), 0.25f);

		assertEquals(1, stage.getCounter().getCount());
	}

	@Test
	public void aNoteReleasedBelowAFifthOfTheScreenAddsNothing() {
		GameHost host = new GameHost();
		GameStage stage = host.stage();

		// 0.15 × 800 = 120 px is less than the 160 px a fifth of the screen would be, so the count
		// must stay 0.
		host.dragUp(field(stage, "currentBanknote"), 0.15f);

		assertEquals(0, stage.getCounter().getCount());
	}

	@Test
	public void theStartBringsBackTheSavedGame() {
		// The preferences are committed before the host exists, because the launcher reads them
		// while it starts.
		GameHost.savedData().edit()
				.putLong("MoneyCounter.Counter", 1234)
				.putLong("MoneyCounter.EuroCounter", 56)
				.putLong("BusinessShopMenu.BusinessItem", 5)
				.putBoolean("MoneyMenu.MoneyItem.Unlocked5", true)
				.putBoolean("EuroMenu.EuroItem.Unlocked10", true)
				.putBoolean("BusinessShopMenu.BusinessItem.isUnlocked0", true)
				.putString("GameStage.CurrentCurrency", "EUR")
				.putInt("GameStage.CurrentBanknote", 10)
				.putInt("MusicPlayer.CurrentSongIndex", 3)
				.commit();
		GameHost host = new GameHost();
		GameStage stage = host.stage();

		// Each part has to be both on the stage and visible; being created is not enough.
		for (String part : new String[] { "palm", "currentBanknote", "moneyCounter", "bottomMenu" }) {
			Actor actor = field(stage, part);
			assertTrue(part, stage.getActors().contains(actor, true) && actor.isVisible());
		}
		assertEquals(EuroBanknoteType.EURO10, stage.getBanknoteType());
		assertEquals("56 EUR", text(stage.getCounter(), "counterLabel"));
		// Lei row 1 answers the Unlocked5 key and euro row 1 the Unlocked10 key; euro row 0 had no
		// key, so it must stay locked.
		assertTrue(field(row(field(stage, "leiMenu"), 1), "unlocked"));
		assertTrue(field(row(field(stage, "euroMenu"), 1), "unlocked"));
		assertFalse(field(row(field(stage, "euroMenu"), 0), "unlocked"));
		assertTrue(field(row(field(stage, "businessMenu"), 0), "unlocked"));
		assertEquals(3, (int) field(field(stage, "musicPlayer"), "currentSongIndex"));

		// Just over a second with the euro note current takes the euro balance from 56 to 61,
		// while switching back to lei still shows 1234.
		host.frames(1.1f);
		assertEquals(61, stage.getCounter().getCount());
		stage.setBanknoteType(LeuBanknoteType.LEI1);
		assertEquals(1234, stage.getCounter().getCount());
	}

	@Test
	public void pauseSavesTheGameForTheNextStart() throws InterruptedException {
		GameHost host = new GameHost();
		GameStage stage = host.stage();
		host.dragUp(field(stage, "currentBanknote"), 0.25f);
		host.tap(field(field(stage, "bottomMenu"), "songButton"));
		// Row 3 of the song menu becomes song index 2, because row 0 opens the phone's picker, so
		// row i is index i − 1.
		host.tap(row(field(stage, "songMenu"), 3));

		// host.pause draws on another thread while the activity pauses; a second host then starts
		// from what that pause saved.
		host.pause();
		stage = new GameHost().stage();

		assertEquals(1, stage.getCounter().getCount());
		assertEquals(2, (int) field(field(stage, "musicPlayer"), "currentSongIndex"));
	}

	@Test
	public void eachPartTakesItsSizeFromTheScreen() {
		GameHost host = new GameHost();
		GameStage stage = host.stage();

		// Resizing to 600 × 1000 takes effect only once the next frame is drawn.
		host.graphics.onSurfaceChanged(host.gl, 600, 1000);
		host.frames(0.1f);

		Actor palm = field(stage, "palm");
		// The palm is 0.9 × 600 = 540 wide and 1.2 × 540 = 648 high, and (600 − 540) / 2 = 30 puts
		// it in the middle.
		assertEquals(540, palm.getWidth(), 0.01f);
		assertEquals(648, palm.getHeight(), 0.01f);
		assertEquals(30, palm.getX(), 0.01f);
		Actor banknote = field(stage, "currentBanknote");
		// The note is 0.8 × 540 = 432 wide and 1.275 × 432 = 550.8 high.
		assertEquals(432, banknote.getWidth(), 0.01f);
		assertEquals(550.8f, banknote.getHeight(), 0.01f);
		Actor counter = stage.getCounter();
		assertEquals(600, counter.getWidth(), 0.01f);
		assertEquals(70, counter.getHeight(), 0.01f);
		assertEquals(850, counter.getY(), 0.01f);
		Actor bottomMenu = field(stage, "bottomMenu");
		assertEquals(90, bottomMenu.getHeight(), 0.01f);
		for (String menu : new String[] { "songMenu", "leiMenu", "euroMenu", "businessMenu" }) {
			Actor actor = field(stage, menu);
			assertEquals(menu, 600, actor.getWidth(), 0.01f);
			// Each menu's 840 is the 1000 px height less the counter's 70 and the bottom menu's
			// 90.
			assertEquals(menu, 840, actor.getHeight(), 0.01f);
		}
	}

	@Test
	public void theInterstitialGoesThroughAdMobService() {
		GameHost host = new GameHost();

		// banknoteChanged is called directly, with no throw or tap; interstitialsShown runs the
		// main looper's queued tasks before it counts the logged lines.
		host.stage().banknoteChanged();

		assertEquals(1, host.interstitialsShown());
		assertEquals("shown ca-app-pub-0000000000000000/0000000000", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void theBackKeyClosesTheMenusInTurnThenLeaves() {
		GameHost host = new GameHost();
		GameStage stage = host.stage();
		// The menus open with the song menu first and the business menu last; a second of frames
		// lets them finish appearing before any key arrives.
		stage.showSongMenu();
		stage.showLeiMenu();
		stage.showEuroMenu();
		stage.showBusinessMenu();
		host.frames(1f);

		// Each back press has to close the most recently opened menu that is still open, while the
		// activity stays.
		for (String closing : new String[] { "businessMenu", "euroMenu", "leiMenu", "songMenu" }) {
			host.press(KeyEvent.KEYCODE_BACK);
			ScrollableMenu menu = field(stage, closing);
			assertFalse(closing, menu.isOpen() || menu.isVisible());
			assertFalse(host.activity.isFinishing());
		}
		host.press(KeyEvent.KEYCODE_BACK);
		// The activity's finish is seen only after the main looper runs its queued tasks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.activity.isFinishing());
	}
}
