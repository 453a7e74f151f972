/*
 * Seven lei denominations, all with currency "RON", whose image paths are built from the face
 * value.
 */
package com.almebex.faranumar;

import com.almebex.faranumar.BanknoteStack.BanknoteType;

public enum LeuBanknoteType implements BanknoteType {
	LEI1(1), LEI5(5), LEI10(10), LEI50(50), LEI100(100), LEI200(200), LEI500(500);

	private final int value;
	private final String stackPath;
	private final String skewedPath;

	private LeuBanknoteType(int value) {
		this.value = value;
		// E.g. LEI10 uses "Images/LeiStack10.png" and "Images/LeiSkewed10.png".
		stackPath = String.format("Images/LeiStack%d.png", value);
		skewedPath = String.format("Images/LeiSkewed%d.png", value);
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getCurrency() {
		return "RON";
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
