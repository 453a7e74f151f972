/*
 * Lists one item per given banknote type, each made by the subclass's createMoneyItem. A click on
 * an item either switches to that type if it is unlocked or buys it with the current currency's
 * balance.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.Preferences;
import com.almebex.faranumar.BanknoteStack.BanknoteType;

public abstract class MoneyShopMenu extends ShopMenu {
	public MoneyShopMenu(Preferences prefs, GameStage gameStage, BanknoteType[] banknoteTypes) {
		super(gameStage);

		for (BanknoteType type : banknoteTypes) {
			// createMoneyItem runs inside this superclass constructor, before any subclass fields
			// are set.
			addListItem(createMoneyItem(type, prefs));
		}
	}

	public void saveData(Preferences prefs) {
		for (int i = 0; i < getListItemCount(); i++) {
			MoneyItem item = (MoneyItem) getListItem(i);
			item.saveData(prefs);
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();

		for (int i = 0; i < getListItemCount(); i++) {
			// Items are invalidated too so their selected and locked state is redrawn.
			getListItem(i).invalidate();
		}
	}

	protected abstract class MoneyItem extends ShopItem {
		private final BanknoteType type;

		public MoneyItem(String imagePath, BanknoteType type, Preferences prefs) {
			super(imagePath);
			this.type = type;
		}

		protected abstract String getUnlockedKey();

		protected abstract void setUnlocked(boolean unlocked);

		public void saveData(Preferences prefs) {
			prefs.putBoolean(getUnlockedKey(), isUnlocked());
		}

		protected BanknoteType getBanknoteType() {
			return type;
		}

		@Override
		protected void clicked() {
			GameStage gameStage = (GameStage) getStage();
			// Clicking the type already in use does nothing.
			if (gameStage.getBanknoteType() != type) {
				if (isUnlocked()) {
					gameStage.setBanknoteType(type);
					gameStage.hideScrollableMenu(MoneyShopMenu.this);
					gameStage.banknoteChanged();
				} else {
					MoneyCounter counter = gameStage.getCounter();
					long price = getPrice();
					// E.g. a price of 1000 with a balance of 1500 unlocks the type and leaves 500;
					// the menu stays open and the type is not selected.
					if (counter.getCount() >= price) {
						setUnlocked(true);
						counter.increaseCounter(-price);
						gameStage.banknoteChanged();
					}
				}
			}
		}

		@Override
		protected boolean isSelected() {
			return ((GameStage) getStage()).getBanknoteType() == type;
		}
	}

	protected abstract MoneyItem createMoneyItem(BanknoteType type, Preferences prefs);
}
