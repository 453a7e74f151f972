/*
 * Keeps two balances, lei and euro, and reads or changes the one that matches the currency of the
 * stage's current banknote. A repeating action adds cashPerSecond to that balance once a second,
 * and each change refreshes a centred label drawn over a background image. Each layout regenerates
 * the font to fit the counter's height. Balances and per-second income are loaded from preferences
 * at construction and written back by saveData, which leaves flushing to the caller.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

public class MoneyCounter extends WidgetGroup implements Disposable {
	private static final String LEI_COUNTER_KEY = "MoneyCounter.Counter";
	private static final String EURO_COUNTER_KEY = "MoneyCounter.EuroCounter";
	private static final String CASH_PER_SECOND_KEY = "BusinessShopMenu.BusinessItem";

	private long leiCounter;
	private long euroCounter;
	private long cashPerSecond;

	private FreeTypeFontGenerator fontGenerator;
	private BitmapFont font;
	private Texture backgroundTexture;
	private Image background;
	private Label counterLabel;

	public MoneyCounter(GameStage gameStage, Preferences prefs) {
		// Read current money counter values
		leiCounter = prefs.getLong(LEI_COUNTER_KEY, 0);
		euroCounter = prefs.getLong(EURO_COUNTER_KEY, 0);
		// Income added each second; addCashPerSecond raises it.
		cashPerSecond = prefs.getLong(CASH_PER_SECOND_KEY, 0);

		// Creates font
		FileHandle fontFile = Gdx.files.internal("Fonts/MoneyCounter.ttf");
		fontGenerator = new FreeTypeFontGenerator(fontFile);
		FreeTypeFontParameter defaultFontParameter = new FreeTypeFontParameter();
		// This default-size font lasts only until the first layout replaces it at the counter's
		// height.
		font = fontGenerator.generateFont(defaultFontParameter);

		// Creates background
		backgroundTexture = new Texture("Images/CounterBackground.png");
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background = new Image(backgroundTexture);
		addActor(background);

		// Adds label
		counterLabel = new Label(getCounterLabelText(gameStage), getCounterLabelStyle());
		counterLabel.setAlignment(Align.center);
		// With layout disabled, validate does nothing on the label, so it is laid out only by the
		// explicit layout calls here and in resetCounterLabel.
		counterLabel.setLayoutEnabled(false);
		addActor(counterLabel);

		// Start business action
		addAction(Actions.forever(Actions.delay(1f, Actions.run(new Runnable() {
			@Override
			public void run() {
				increaseCounter(cashPerSecond);
			}
		}))));
	}

	/**
	 * Negative amounts subtract, as purchases do; the counter must sit on a GameStage for the cast
	 * to hold.
	 */
	public void increaseCounter(long amount) {
		GameStage gameStage = (GameStage) getStage();
		String currency = gameStage.getBanknoteType().getCurrency();
		if (currency.equals(LeuBanknoteType.LEI1.getCurrency())) {
			leiCounter += amount;
		} else {
			euroCounter += amount;
		}
		resetCounterLabel();
	}

	public void banknoteChanged() {
		resetCounterLabel();
	}

	public long getCount() {
		GameStage gameStage = (GameStage) getStage();
		String currency = gameStage.getBanknoteType().getCurrency();
		return currency.equals(LeuBanknoteType.LEI1.getCurrency()) ? leiCounter : euroCounter;
	}

	public void addCashPerSecond(long cash) {
		cashPerSecond += cash;
	}

	@Override
	public void layout() {
		/* Regenerate the font here to accommodate screens of different sizes */
		FreeTypeFontParameter param = new FreeTypeFontParameter();
		/* Font size is 90% of the counter height. */
		param.size = (int) (getHeight() * 0.9f);
		font.dispose();
		font = fontGenerator.generateFont(param);

		/* Apply the regenerated font to the label. */
		counterLabel.setStyle(getCounterLabelStyle());

		/* Layout the text. */
		counterLabel.setSize(getWidth(), getHeight());
		counterLabel.layout();

		/* Resize the background. */
		background.setSize(getWidth(), getHeight());
		background.setPosition(0, 0);
	}

	public void saveData(Preferences prefs) {
		prefs.putLong(LEI_COUNTER_KEY, leiCounter);
		prefs.putLong(EURO_COUNTER_KEY, euroCounter);
		prefs.putLong(CASH_PER_SECOND_KEY, cashPerSecond);
	}

	@Override
	public void dispose() {
		font.dispose();
		fontGenerator.dispose();
		backgroundTexture.dispose();
	}

	// region Private methods
	private String getCounterLabelText() {
		return getCounterLabelText((GameStage) getStage());
	}

	private String getCounterLabelText(GameStage gameStage) {
		String currency = gameStage.getBanknoteType().getCurrency();
		// %,d groups digits with the default locale's separator, e.g. 1234567 shows as "1,234,567
		// LEI" in an English locale.
		return currency.equals(LeuBanknoteType.LEI1.getCurrency()) ? String.format("%,d LEI", leiCounter) : String.format("%,d EUR", euroCounter);
	}

	private LabelStyle getCounterLabelStyle() {
		return new LabelStyle(font, Color.BLACK);
	}

	private void resetCounterLabel() {
		counterLabel.setText(getCounterLabelText());
		counterLabel.layout();
	}
	// endregion
}
