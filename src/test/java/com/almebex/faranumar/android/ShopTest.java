/*
 * Checks the shops behind the bottom menu's buttons, each test starting the game on a chosen lei
 * balance. A first tap on a price tag buys the row out of the lei balance and a second tap on a
 * bought note selects it, closes the menu and shows an interstitial. start commits the balance
 * before the host is built so the game loads it, and open taps a button and fails unless its menu
 * ends up open.
 */
package com.almebex.faranumar.android;

import static com.almebex.faranumar.android.GameHost.field;
import static com.almebex.faranumar.android.GameHost.row;
import static com.almebex.faranumar.android.GameHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.almebex.faranumar.EuroBanknoteType;
import com.almebex.faranumar.GameStage;
import com.almebex.faranumar.LeuBanknoteType;
import com.almebex.faranumar.ScrollableMenu;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private GameHost host;
	private GameStage stage;

	private void start(long leiBalance) {
		GameHost.savedData().edit().putLong("MoneyCounter.Counter", leiBalance).commit();
		host = new GameHost();
		stage = host.stage();
	}

	private ScrollableMenu open(String button, String menu) {
		host.tap(field(field(stage, "bottomMenu"), button));
		ScrollableMenu opened = field(stage, menu);
		assertTrue(menu, opened.isOpen());
		return opened;
	}

	@Test
	public void theCounterGroupsDigitsTheRomanianWay() {
		start(1234567);

		// Dots group the thousands, so 1234567 prints as 1.234.567.
		assertEquals("1.234.567 LEI", text(stage.getCounter(), "counterLabel"));
	}

	@Test
	public void theLeiShopSellsANoteThenSwitchesToIt() {
		start(1500);
		ScrollableMenu menu = open("leiButton", "leiMenu");
		Actor lei5 = row(menu, 1);

		// Row 1 costs 1,00K, so 1500 − 1000 = 500 is left and the tag turns to Alege.
		host.tap(field(lei5, "priceTag"));
		assertEquals(500, stage.getCounter().getCount());
		assertEquals("Alege", text(lei5, "priceTagLabel"));
		// Counted after the purchase, so only the interstitial shown for choosing the note is
		// checked.
		int adsBefore = host.interstitialsShown();

		host.tap(field(lei5, "priceTag"));
		assertEquals(LeuBanknoteType.LEI5, stage.getBanknoteType());
		assertFalse(menu.isOpen() || menu.isVisible());
		assertEquals(adsBefore + 1, host.interstitialsShown());
	}

	@Test
	public void aNoteIsNotSoldForLessThanItsPriceNorChosenAgain() {
		start(999);
		ScrollableMenu menu = open("leiButton", "leiMenu");

		// 999 is one short of row 1's 1000, so nothing is bought; row 0 is the note already in
		// use, so its tap neither changes the note, closes the menu nor shows an ad.
		host.tap(field(row(menu, 1), "priceTag"));
		host.tap(field(row(menu, 0), "priceTag"));

		assertFalse(field(row(menu, 1), "unlocked"));
		assertEquals(999, stage.getCounter().getCount());
		assertEquals(LeuBanknoteType.LEI1, stage.getBanknoteType());
		assertTrue(menu.isOpen());
		assertEquals(0, host.interstitialsShown());
	}

	@Test
	public void aEuroNoteCountsIntoTheEuroBalanceOnly() {
		start(2000);
		ScrollableMenu menu = open("euroButton", "euroMenu");
		Actor euro5 = row(menu, 0);

		// The first tap buys the five-euro note, taking 2000 down to the 500 checked below, and
		// the second selects it; the euro balance starts at 0.
		host.tap(field(euro5, "priceTag"));
		host.tap(field(euro5, "priceTag"));
		assertEquals(EuroBanknoteType.EURO5, stage.getBanknoteType());
		assertEquals("0 EUR", text(stage.getCounter(), "counterLabel"));

		// One throw adds 5 to the euro balance, while the lei balance stays at 500.
		host.dragUp(field(stage, "currentBanknote"), 0.25f);
		assertEquals("5 EUR", text(stage.getCounter(), "counterLabel"));
		stage.setBanknoteType(LeuBanknoteType.LEI1);
		assertEquals(500, stage.getCounter().getCount());
	}

	@Test
	public void aBusinessIsBoughtOnceAndPaysEverySecond() {
		start(250);
		ScrollableMenu menu = open("businessButton", "businessMenu");
		Actor business = row(menu, 0);

		host.tap(field(business, "priceTag"));
		// The business costs 100,00, so 250 leaves 150; the delta of 1 allows for an income tick
		// before the check.
		assertEquals(150, stage.getCounter().getCount(), 1);
		host.tap(field(business, "priceTag"));
		host.frames(1.1f);

		long count = stage.getCounter().getCount();
		// After 1.1 s the second tap has charged nothing more and the income has taken the balance
		// to between 152 and 159.
		assertTrue(count + " LEI", count > 151 && count < 160);

		// On a screen 1500 high the rows are a whole 189 px, so laying the menu out again keeps their size.
		host.graphics.onSurfaceChanged(host.gl, 900, 1500);
		host.frames(0.1f);
		stage.changeBusiness();
		host.frames(0.1f);
		assertSame(field(menu, "largeFont"), ((Label) field(business, "largeLabel")).getStyle().font);
	}

	@Test
	public void priceTagsReadInRomanian() {
		start(0);
		ScrollableMenu leiMenu = open("leiButton", "leiMenu");
		// Prices of a thousand or more shorten with K or M after two decimals behind a comma,
		// giving 1,00K and 1,50M; the business price keeps its two decimals as 100,00.
		assertEquals("1,00K", text(row(leiMenu, 1), "priceTagLabel"));
		assertEquals("1,50M", text(row(leiMenu, 4), "priceTagLabel"));
		// Back closes the lei menu, so the business button can be tapped next.
		host.press(KeyEvent.KEYCODE_BACK);

		ScrollableMenu businessMenu = open("businessButton", "businessMenu");
		assertEquals("100,00", text(row(businessMenu, 0), "priceTagLabel"));
	}
}
