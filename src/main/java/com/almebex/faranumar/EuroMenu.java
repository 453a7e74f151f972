/*
 * A shop menu that unlocks euro banknotes. It passes every EuroBanknoteType value to MoneyShopMenu
 * and overrides createMoneyItem to return an EuroItem for each type. EuroItem supplies the
 * Romanian labels, the price table, the icon path and a saved unlock flag for its denomination.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.Preferences;

public class EuroMenu extends MoneyShopMenu {
  protected class EuroItem extends MoneyShopMenu.MoneyItem {
    private boolean unlocked;

    public EuroItem(BanknoteStack.BanknoteType type, Preferences prefs) {
      // The icon path is built from the note's value. Example: 50 loads Images/EuroIcon50.png.
      super(String.format("Images/EuroIcon%d.png", type.getValue()), type, prefs);

      // The flag is read after the superclass constructor returns. A key that has not been saved
      // yet means locked.
      unlocked = prefs.getBoolean(getUnlockedKey(), false);
    }

    @Override
    protected boolean isUnlocked() {
      return unlocked;
    }

    @Override
    protected void setUnlocked(boolean unlocked) {
      this.unlocked = unlocked;
    }

    @Override
    protected String getSmallLabelText() {
      return "Euro";
    }

    @Override
    protected String getLargeLabelText() {
      // Any type not matched by an earlier test falls through to "Cinci sute", which is the case
      // for EURO500.
      return getBanknoteType() == EuroBanknoteType.EURO5 ? "Cinci" :
             getBanknoteType() == EuroBanknoteType.EURO10 ? "Zece" :
             getBanknoteType() == EuroBanknoteType.EURO20 ? "Doua zeci" :
             getBanknoteType() == EuroBanknoteType.EURO50 ? "Cinci zeci" :
             getBanknoteType() == EuroBanknoteType.EURO100 ? "Una suta" :
             getBanknoteType() == EuroBanknoteType.EURO200 ? "Doua sute" : "Cinci sute";
    }

    @Override
    protected long getPrice() {
      // As with the labels, EURO500 is not tested and takes the final fallback price of 120000000.
      return getBanknoteType() == EuroBanknoteType.EURO5 ? 1500L :
             getBanknoteType() == EuroBanknoteType.EURO10 ? 15000L :
             getBanknoteType() == EuroBanknoteType.EURO20 ? 300000L :
             getBanknoteType() == EuroBanknoteType.EURO50 ? 550000L :
             getBanknoteType() == EuroBanknoteType.EURO100 ? 1700000L :
             getBanknoteType() == EuroBanknoteType.EURO200 ? 10000000L : 120000000L;
    }

    @Override
    protected String getUnlockedKey() {
      // Example: EURO100 gives "EuroMenu.EuroItem.Unlocked100".
      return String.format("EuroMenu.EuroItem.Unlocked%d", getBanknoteType().getValue());
    }
  };

  public EuroMenu(Preferences prefs, GameStage stage) {
    super(prefs, stage, EuroBanknoteType.values());
  }

  @Override
  protected MoneyItem createMoneyItem(BanknoteStack.BanknoteType type, Preferences prefs) {
    return new EuroItem(type, prefs);
  }
}
