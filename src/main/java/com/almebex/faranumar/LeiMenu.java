/*
 * Shop list of the lei banknote types; each item shows a name label and a price and keeps its own
 * unlocked flag.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.Preferences;
import com.almebex.faranumar.BanknoteStack.BanknoteType;

public class LeiMenu extends MoneyShopMenu {
	public LeiMenu(Preferences preferences, GameStage gameStage) {
		super(preferences, gameStage, LeuBanknoteType.values());
	}

	@Override
	protected MoneyItem createMoneyItem(BanknoteType type, Preferences preferences) {
		return new LeiItem(type, preferences);
	}

	private class LeiItem extends MoneyItem {
		private boolean unlocked;

		public LeiItem(BanknoteType type, Preferences preferences) {
			super(String.format("Images/LeiIcon%d.png", type.getValue()), type, preferences);
			// LEI1 is always unlocked; other types read their flag from preferences and default to
			// locked.
			unlocked = type == LeuBanknoteType.LEI1 || preferences.getBoolean(getUnlockedKey(), false);
		}

		@Override
		protected String getSmallLabelText() {
			return "Bancnote cu";
		}

		@Override
		protected String getLargeLabelText() {
			return getBanknoteType() == LeuBanknoteType.LEI1 ? "Iorga" : getBanknoteType() == LeuBanknoteType.LEI5 ? "Enescu" : getBanknoteType() == LeuBanknoteType.LEI10 ? "Grigorescu" : getBanknoteType() == LeuBanknoteType.LEI50 ? "Vlaicu" : getBanknoteType() == LeuBanknoteType.LEI100 ? "Caragiale" : getBanknoteType() == LeuBanknoteType.LEI200 ? "Blaga" : "Eminescu";
		}

		@Override
		protected long getPrice() {
			// Price in lei to unlock each type, e.g. LEI50 costs 500000; any type not named
			// earlier falls through to 100000000, which covers LEI500.
			return getBanknoteType() == LeuBanknoteType.LEI1 ? 0 : getBanknoteType() == LeuBanknoteType.LEI5 ? 1000 : getBanknoteType() == LeuBanknoteType.LEI10 ? 10000 : getBanknoteType() == LeuBanknoteType.LEI50 ? 500000 : getBanknoteType() == LeuBanknoteType.LEI100 ? 1500000 : getBanknoteType() == LeuBanknoteType.LEI200 ? 10000000 : 100000000;
		}

		@Override
		protected String getUnlockedKey() {
			// The key holds only the face value, e.g. LEI200 uses
			// "MoneyMenu.MoneyItem.Unlocked200".
			return String.format("MoneyMenu.MoneyItem.Unlocked%d", getBanknoteType().getValue());
		}

		@Override
		protected boolean isUnlocked() {
			return unlocked;
		}

		@Override
		protected void setUnlocked(boolean unlocked) {
			// Only the in-memory flag changes; it reaches preferences through MoneyItem.saveData
			// when the stage pauses.
			this.unlocked = unlocked;
		}
	}
}
