/*
 * The seven euro denominations as banknote types. Each constant builds its stack and skewed image
 * paths from its value and reports "EUR" as its currency.
 */
package com.almebex.faranumar;

public enum EuroBanknoteType implements BanknoteStack.BanknoteType {
  EURO5(5),
  EURO10(10),
  EURO20(20),
  EURO50(50),
  EURO100(100),
  EURO200(200),
  EURO500(500);

  private final int value;
  private final String stackPath, skewedPath;

  private EuroBanknoteType(int value) {
    this.value = value;
    // Example: EURO20 uses Images/EuroStack20.png and Images/EuroSkewed20.png.
    stackPath = String.format("Images/EuroStack%d.png", value);
    skewedPath = String.format("Images/EuroSkewed%d.png", value);
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String getCurrency() {
    return "EUR";
  }

  @Override
  public String getStackPath() {
    return stackPath;
  }

  @Override
  public String getSkewedPath() {
    return skewedPath;
  }
}
