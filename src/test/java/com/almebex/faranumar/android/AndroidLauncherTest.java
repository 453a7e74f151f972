package com.almebex.faranumar.android;

import static org.junit.Assert.assertEquals;

import com.almebex.faranumar.GameStage;
import com.almebex.faranumar.LeuBanknoteType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void aDragUpTheStackThrowsANote() {
		GameHost host = new GameHost();
		GameStage stage = host.stage();
		assertEquals(LeuBanknoteType.LEI1, stage.getBanknoteType());

		host.dragUp(GameHost.field(stage, "currentBanknote"), 0.25f);

		assertEquals(1, stage.getCounter().getCount());
	}
}
