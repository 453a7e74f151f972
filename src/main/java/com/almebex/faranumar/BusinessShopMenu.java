/*
 * A shop list of ten businesses that can each be bought once and then add a fixed amount to the
 * money counter's income per second. The static BUSINESSES table holds each entry's price, rate
 * and name. The constructor adds one BusinessItem per table row, and each item reads its unlocked
 * flag from Preferences. A click on a locked item the player can afford subtracts the price, marks
 * the item unlocked, invalidates every item and adds the rate to the counter. saveData writes the
 * flags back.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.Preferences;

public class BusinessShopMenu extends ShopMenu {
  private static class BusinessDescription {
    private final long price, cashRate;
    private final String name;

    public BusinessDescription(long price, long cashRate, String name) {
      this.price = price;
      this.cashRate = cashRate;
      this.name = name;
    }
  };

  /**
   * An item's position in this table is its identity. Its icon path and preference key are built
   * from that index, so reordering rows changes which saved flag and icon each business gets.
   */
  private static final BusinessDescription[] BUSINESSES = {
    new BusinessDescription(100L, 1L, "Fa bani cu stil"),
    new BusinessDescription(1500L, 5L, "Baga un energizant"),
    new BusinessDescription(8000L, 10L, "Dedicatie cu valoare"),
    new BusinessDescription(20000L, 15L, "Sa moara dusmanii"),
    new BusinessDescription(500000L, 18L, "Bratara norocoasa"),
    new BusinessDescription(1000000L, 20L, "Manele pe sistem"),
    new BusinessDescription(5000000L, 50L, "Salam e cu tine"),
    new BusinessDescription(10000000L, 80L, "Baga unu' mic"),
    new BusinessDescription(20000000L, 100L, "Lant de aur"),
    new BusinessDescription(100000000L, 150L, "Camatarie"),
  };

  protected class BusinessItem extends ShopItem {
    private int index;
    private boolean unlocked;

    public BusinessItem(int index, Preferences pref) {
      // Example: index 3 loads Images/BusinessIcon3.png.
      super(String.format("Images/BusinessIcon%d.png", index));

      this.index = index;

      // A key that has not been saved yet means the business is still locked.
      unlocked = pref.getBoolean(getUnlockedKey(), false);
    }

    public void saveData(Preferences prefs) {
      prefs.putBoolean(getUnlockedKey(), isUnlocked());
    }

    @Override
    protected boolean isUnlocked() {
      return unlocked;
    }

    @Override
    protected boolean isSelected() {
      // Owning a business is what shows it as selected; there is no separate selection state.
      return isUnlocked();
    }

    @Override
    protected String getSmallLabelText() {
      return BUSINESSES[index].name;
    }

    @Override
    protected String getLargeLabelText() {
      // Example: a rate of 5 gives "+ 5 / secunda".
      return String.format("+ %d / secunda", BUSINESSES[index].cashRate);
    }

    @Override
    protected long getPrice() {
      return BUSINESSES[index].price;
    }

    protected long getCashRate() {
      return BUSINESSES[index].cashRate;
    }

    @Override
    protected void clicked() {
      GameStage stage = ((GameStage)getStage());

      // A business that is already owned cannot be bought a second time.
      if (isUnlocked())
        return;

      MoneyCounter counter = stage.getCounter();
      long price = getPrice();

      // An exact balance is enough: with a count of 100 and a price of 100 the purchase goes
      // through and leaves 0.
      if (counter.getCount() < price)
        return;

      unlocked = true;

      counter.increaseCounter(-price);

      // Every list item is invalidated, not only the bought one, so each of them lays out again
      // after the purchase.
      invalidateItems();

      // Rates add up across purchases. Owning the first two businesses gives 1 + 5 = 6 per second.
      counter.addCashPerSecond(getCashRate());
    }

    @Override
    protected float getIconWidthAmount() {
      return 0.1f;
    }

    protected String getUnlockedKey() {
      // Example: index 0 gives "BusinessShopMenu.BusinessItem.isUnlocked0".
      return String.format("BusinessShopMenu.BusinessItem.isUnlocked%d", index);
    }
  };

  private void invalidateItems() {
    for (int i = 0; i < getListItemCount(); ++i)
      getListItem(i).invalidate();
  }

  public BusinessShopMenu(Preferences prefs, GameStage stage) {
    super(stage);

    for (int i = 0; i < BUSINESSES.length; ++i)
      addListItem(new BusinessItem(i, prefs));
  }

  public void saveData(Preferences prefs) {
    // Each list item is cast to BusinessItem, which is the type the constructor adds.
    for (int i = 0; i < getListItemCount(); ++i)
      ((BusinessItem)getListItem(i)).saveData(prefs);
  }
}
