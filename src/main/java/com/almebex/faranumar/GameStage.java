/*
 * Builds the game's one scene: a palm image, a hidden stack for each lei and euro banknote type
 * with only the current one shown, a money counter, a bottom menu and four slide-up menus. Menus
 * and items call back into it, and it passes those events on to the counter, the music player, the
 * shop menus and the optional ad service. Saved state is read from one preferences file at
 * construction and written back by pause. resize must run before actors have sizes, and dispose
 * releases everything gathered in the disposables list.
 */
package com.almebex.faranumar;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.almebex.faranumar.BanknoteStack.BanknoteType;

public class GameStage extends Stage {
	private static final String CURRENT_BANKNOTE_KEY = "GameStage.CurrentBanknote";
	private static final String CURRENT_CURRENCY_KEY = "GameStage.CurrentCurrency";
	private AdService adService;
	/**
	 * Every resource-owning object created here is collected so dispose can release it in creation
	 * order.
	 */
	private Array<Disposable> disposables = new Array<Disposable>();
	private FreeTypeFontGenerator defaultFontGenerator;
	private Preferences preferences;
	private MusicalNotes musicalNotes;
	private Texture palmTexture;
	private Image palm;
	private Array<BanknoteStack> banknotes;
	private BanknoteStack currentBanknote;
	private MoneyCounter moneyCounter;
	private MusicPlayer musicPlayer;
	private BottomMenu bottomMenu;
	private SongMenu songMenu;
	private LeiMenu leiMenu;
	private EuroMenu euroMenu;
	private BusinessShopMenu businessMenu;

	public GameStage(AdService adService, MusicService musicService) {
		this.adService = adService;

		setViewport(new ScreenViewport());

		FileHandle defaultFontFile = Gdx.files.internal("Fonts/DefaultFont.ttf");
		defaultFontGenerator = new FreeTypeFontGenerator(defaultFontFile);
		disposables.add(defaultFontGenerator);

		preferences = Gdx.app.getPreferences("SavedData.pref");

		musicalNotes = new MusicalNotes();
		musicalNotes.setFillParent(true);
		addActor(musicalNotes);
		disposables.add(musicalNotes);

		palmTexture = new Texture("Images/Palm.png");
		disposables.add(palmTexture);
		palm = new Image(palmTexture);
		addActor(palm);

		int banknoteCount = LeuBanknoteType.values().length + EuroBanknoteType.values().length;
		banknotes = new Array<BanknoteStack>(banknoteCount);
		for (BanknoteType type : LeuBanknoteType.values()) {
			createBanknote(type);
		}
		for (BanknoteType type : EuroBanknoteType.values()) {
			createBanknote(type);
		}
		// The current banknote must be set before MoneyCounter is built, because its constructor
		// reads getBanknoteType to pick the label text; sizes stay zero until resize runs.
		setBanknoteType(getSavedBanknote());

		moneyCounter = new MoneyCounter(this, preferences);
		addActor(moneyCounter);
		disposables.add(moneyCounter);

		musicPlayer = new MusicPlayer(preferences);
		disposables.add(musicPlayer);

		bottomMenu = new BottomMenu();
		addActor(bottomMenu);
		disposables.add(bottomMenu);

		songMenu = new SongMenu(this, musicService);
		songMenu.setVisible(false);
		addActor(songMenu);
		disposables.add(songMenu);

		leiMenu = new LeiMenu(preferences, this);
		leiMenu.setVisible(false);
		addActor(leiMenu);
		disposables.add(leiMenu);

		euroMenu = new EuroMenu(preferences, this);
		euroMenu.setVisible(false);
		addActor(euroMenu);
		disposables.add(euroMenu);

		businessMenu = new BusinessShopMenu(preferences, this);
		businessMenu.setVisible(false);
		addActor(businessMenu);
		disposables.add(businessMenu);
	}

	public FreeTypeFontGenerator getDefaultFontGenerator() {
		return defaultFontGenerator;
	}

	/**
	 * Each component writes its keys into the shared preferences, and one flush at the end commits
	 * them all.
	 */
	public void pause() {
		saveCurrentBanknote();
		moneyCounter.saveData(preferences);
		musicPlayer.saveData(preferences);
		leiMenu.saveData(preferences);
		euroMenu.saveData(preferences);
		businessMenu.saveData(preferences);
		preferences.flush();
	}

	public void resize(int width, int height) {
		// Passing true recentres the camera so 0,0 is the bottom-left corner; the palm is laid out
		// before the banknote and the counter before the menus because the later layouts read
		// those sizes.
		getViewport().update(width, height, true);
		layoutPalm();
		layoutBanknotes();
		layoutCounter();
		layoutBottomMenu();
		layoutScrollableMenu(songMenu);
		layoutScrollableMenu(leiMenu);
		layoutScrollableMenu(euroMenu);
		layoutScrollableMenu(businessMenu);
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean usedKey = false;
		// Each press closes only the first open menu in the order business, euro, lei, song; with
		// none open the app exits. The key counts as used either way.
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			if (businessMenu.isOpen()) {
				hideScrollableMenu(businessMenu);
			} else if (euroMenu.isOpen()) {
				hideScrollableMenu(euroMenu);
			} else if (leiMenu.isOpen()) {
				hideScrollableMenu(leiMenu);
			} else if (songMenu.isOpen()) {
				hideScrollableMenu(songMenu);
			} else {
				Gdx.app.exit();
			}
			usedKey = true;
		}
		return usedKey;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		musicPlayer.update(delta);
		musicalNotes.update(delta, musicPlayer.isPlaying());
	}

	@Override
	public void dispose() {
		super.dispose();

		for (Disposable disposable : disposables) {
			disposable.dispose();
		}
	}

	/**
	 * Called when the current banknote changes or one is bought: the shop menus refresh their
	 * selected and unlocked state, the counter switches to the new currency's balance, and an
	 * interstitial is shown only if an ad service was given.
	 */
	public void banknoteChanged() {
		leiMenu.invalidate();
		euroMenu.invalidate();
		moneyCounter.banknoteChanged();
		if (adService != null) {
			adService.showInterstitial();
		}
	}

	public void changeBusiness() {
		businessMenu.invalidate();
	}

	/**
	 * The note's face value is added to the balance of the current currency, e.g. a LEI50 throw
	 * adds 50.
	 */
	public void banknoteThrown(BanknoteType type) {
		moneyCounter.increaseCounter(type.getValue());
		musicPlayer.banknoteThrown();
	}

	public void songSelected(String id, Music music) {
		musicPlayer.songSelected(id, music);
		if (adService != null) {
			adService.showInterstitial();
		}
	}

	public void songSelected(int index) {
		musicPlayer.songSelected(index);
		if (adService != null) {
			adService.showInterstitial();
		}
	}

	private void showScrollableMenu(final ScrollableMenu menu) {
		// The menu is parked just below the screen (y = -height), made visible and slid up to y =
		// 0 over 0.7 seconds; input is off during the slide, and isOpen turns true only after it
		// ends.
		menu.addAction(sequence(createDisableTouchAction(), moveTo(menu.getX(), -menu.getHeight()), visible(true), moveTo(menu.getX(), 0, 0.7f, Interpolation.exp10Out), createEnableTouchAction(), createOpenScrollableMenuAction(menu, true)));
	}

	public void hideScrollableMenu(final ScrollableMenu menu) {
		menu.addAction(sequence(createDisableTouchAction(), moveTo(menu.getX(), -menu.getHeight(), 0.7f, Interpolation.exp10In), visible(false), createEnableTouchAction(), createOpenScrollableMenuAction(menu, false)));
	}

	private Action createOpenScrollableMenuAction(final ScrollableMenu menu, final boolean value) {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				menu.setOpen(value);
			}
		});
	}

	private Action createDisableTouchAction() {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				// With no input processor, touches and keys are dropped until
				// createEnableTouchAction puts this stage back.
				Gdx.input.setInputProcessor(null);
			}
		});
	}

	private Action createEnableTouchAction() {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				Gdx.input.setInputProcessor(GameStage.this);
			}
		});
	}

	public void showSongMenu() {
		showScrollableMenu(songMenu);
	}

	public void showLeiMenu() {
		showScrollableMenu(leiMenu);
	}

	public void showEuroMenu() {
		showScrollableMenu(euroMenu);
	}

	public void showBusinessMenu() {
		showScrollableMenu(businessMenu);
	}

	private void layoutPalm() {
		// The palm is scaled evenly to fit 90% of the width and height, e.g. a 1000x2000 stage and
		// a 500x500 palm give min(1.8, 3.6) = 1.8: a 900x900 palm at x = 50 on the bottom edge.
		float scale = Math.min(getWidth() * 0.9f / palm.getPrefWidth(), getHeight() * 0.9f / palm.getPrefHeight());
		palm.setSize(palm.getPrefWidth() * scale, palm.getPrefHeight() * scale);
		palm.setPosition((getWidth() - palm.getWidth()) * 0.5f, 0);
	}

	private void layoutBanknotes() {
		// The banknote is 80% of the palm's width and 85% of its height, centred; with the 900x900
		// palm above it is 720x765 at x = 140.
		float width = palm.getWidth() * 0.8f;
		float height = palm.getHeight() * 0.85f;
		currentBanknote.setSize(width, height);
		currentBanknote.setPosition((getWidth() - width) * 0.5f, 0);
	}

	private void layoutCounter() {
		// The counter spans the full width and runs from 85% to 92% of the height.
		moneyCounter.setSize(getWidth(), getHeight() * 0.07f);
		moneyCounter.setPosition(0, getHeight() * 0.85f);
	}

	private void layoutBottomMenu() {
		bottomMenu.setSize(getWidth(), getHeight() * 0.09f);
		bottomMenu.setPosition(0, 0);
	}

	private void layoutScrollableMenu(ScrollableMenu menu) {
		// Menu height ends 1% of the stage height below the counter, e.g. a 1000-high stage puts
		// the counter at 850 and gives menus 840; y is left to the show and hide actions.
		menu.setSize(getWidth(), moneyCounter.getY() - getHeight() * 0.01f);
	}

	public void setBanknoteType(BanknoteType type) {
		// Search for the banknote stack with the corresponding type:
		BanknoteStack nextBanknote = null;
		for (BanknoteStack banknote : banknotes) {
			if (banknote.getType() == type) {
				nextBanknote = banknote;
				break;
			}
		}

		// Update the current stack:
		if (currentBanknote != null) {
			// Hiding the old stack keeps at most one visible; only the current stack gets a size,
			// so the new one is laid out here.
			currentBanknote.setVisible(false);
		}
		currentBanknote = nextBanknote;
		currentBanknote.setVisible(true);
		layoutBanknotes();
	}

	public BanknoteType getBanknoteType() {
		return currentBanknote.getType();
	}

	public MoneyCounter getCounter() {
		return moneyCounter;
	}

	private BanknoteType getSavedBanknote() {
		// Find the banknote type with the currency and value saved in preferences
		String savedCurrency = preferences.getString(CURRENT_CURRENCY_KEY, LeuBanknoteType.LEI1.getCurrency());
		int savedValue = preferences.getInteger(CURRENT_BANKNOTE_KEY, LeuBanknoteType.LEI1.getValue());
		for (BanknoteType type : LeuBanknoteType.values()) {
			// Currency and value must both match, so types of different currencies that share a
			// value stay apart.
			if (type.getCurrency().equals(savedCurrency) && type.getValue() == savedValue) {
				return type;
			}
		}
		for (BanknoteType type : EuroBanknoteType.values()) {
			if (type.getCurrency().equals(savedCurrency) && type.getValue() == savedValue) {
				return type;
			}
		}

		// Only reached if the saved banknote matches no known type
		assert (false);
		return null;
	}

	private void saveCurrentBanknote() {
		// Save the type of the current banknote to preferences
		preferences.putString(CURRENT_CURRENCY_KEY, currentBanknote.getType().getCurrency());
		preferences.putInteger(CURRENT_BANKNOTE_KEY, currentBanknote.getType().getValue());
	}

	private void createBanknote(BanknoteType type) {
		// Create a stack with the specified type
		BanknoteStack banknote = new BanknoteStack(type);
		banknotes.add(banknote);
		disposables.add(banknote);

		// Hide the stack by default
		banknote.setVisible(false);
		addActor(banknote);
	}
}
