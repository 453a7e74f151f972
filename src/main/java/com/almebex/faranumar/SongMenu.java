/*
 * Builds a scrollable menu with one numbered row for each entry of MusicPlayer.SONG_LIST, headed
 * by a row that opens a music picker when a MusicService is given. Two fonts are shared by all
 * rows and regenerated in layout from the stage's font generator, at sizes proportional to the
 * menu height. Each row builds fresh label styles from these font fields in its own layout.
 * Choosing a song, by tapping a row or by receiving picked music, reports it to the GameStage and
 * then asks it to hide this menu.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SongMenu extends ScrollableMenu {

	private BitmapFont smallFont;
	private BitmapFont largeFont;

	private Texture playButtonTexture;

	public SongMenu(GameStage stage, MusicService musicService) {

		// Obtem font generator
		FreeTypeFontGenerator defaultFontGenerator = stage
				.getDefaultFontGenerator();

		// Obtem font potrivit

		FreeTypeFontGenerator.FreeTypeFontParameter defaultFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

		// Fonts made here with default parameters give layout and dispose a non-null font to
		// dispose before any real size is known.
		smallFont = defaultFontGenerator.generateFont(defaultFontParameter);
		largeFont = defaultFontGenerator.generateFont(defaultFontParameter);

		playButtonTexture = new Texture("Images/PlayButton.png");
		playButtonTexture.setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);

		// Element care se ocupa cu alegerea melodiei
		// Daca este null nu se afiseaza

		if (musicService != null) {
			addListItem(new MusicSelectItem(musicService));
		}

		// Adauga melodiile din lista

		for (int i = 0; i < MusicPlayer.SONG_LIST.length; ++i) {
			addListItem(new SongItem(i));
		}
	}

	// Redeaza font-uri

	@Override
	public void layout() {

		super.layout();

		GameStage stage = (GameStage) getStage();

		FreeTypeFontGenerator defaultFontGenerator = stage
				.getDefaultFontGenerator();

		// The old font is disposed before its field is replaced, and labels reach the new font
		// only when their row's layout calls setStyle again.
		smallFont.dispose();

		FreeTypeFontGenerator.FreeTypeFontParameter smallFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

		// Sizes follow the menu height: at a height of 800 the small font is 20 pixels and the
		// large one 24, with the cast to int truncating.
		smallFontParameter.size = (int) (getHeight() * 0.025f);

		smallFont = defaultFontGenerator.generateFont(smallFontParameter);

		largeFont.dispose();

		FreeTypeFontGenerator.FreeTypeFontParameter largeFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

		largeFontParameter.size = (int) (getHeight() * 0.03f);

		largeFont = defaultFontGenerator.generateFont(largeFontParameter);
	}

	@Override
	public void dispose() {

		super.dispose();

		smallFont.dispose();
		largeFont.dispose();

		playButtonTexture.dispose();
	}

	/**
	 * A row holds a right-aligned number, a title in the large font near the top and an author in
	 * the small font near the bottom, all placed by hand because their own layout is disabled.
	 */
	private class SongItem extends ScrollableMenu.Item {

		private int index;

		private Label number;
		private Label author;
		private Label title;

		public SongItem(int index) {

			super();

			this.index = index;

			// Obtine labelul cu textul

			String numberString = String.format("%d.", index + 1);

			number = new Label(numberString, getNumberLabelStyle());
			number.setLayoutEnabled(false);
			number.setAlignment(Align.right);
			addActor(number);

			String authorString = MusicPlayer.SONG_LIST[index].author;

			author = new Label(authorString, getAuthorLabelStyle());
			author.setLayoutEnabled(false);
			addActor(author);

			// Obtine labelul cu textul

			String titleString = MusicPlayer.SONG_LIST[index].title;

			title = new Label(titleString, getTitleLabelStyle());
			title.setLayoutEnabled(false);
			addActor(title);

			// Asculta actiuni

			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					((GameStage) getStage()).songSelected(SongItem.this.index);
					((GameStage) getStage()).hideScrollableMenu(SongMenu.this);
				}
			});
		}

		// Redeaza elementul

		@Override
		public void layout() {

			// For a 1000 by 100 row, spacing is 35 across and 23 down. The number is 50 wide at x
			// 35 and centred vertically. The title starts at x 120 with its top 23 below the row's
			// top, and the author sits at x 120 with its bottom at y 23.
			float xSpacing = getWidth() * 0.035f;
			float ySpacing = getHeight() * 0.23f;

			number.setStyle(getNumberLabelStyle());
			number.setWidth(getWidth() * 0.05f);
			number.layout();
			number.setPosition(xSpacing, (getHeight() - number.getHeight())
					* 0.5f);

			title.setStyle(getTitleLabelStyle());
			title.layout();
			title.setX(number.getRight() + xSpacing);
			title.setY(getHeight() - ySpacing - title.getHeight());

			author.setStyle(getAuthorLabelStyle());
			author.layout();
			author.setPosition(title.getX(), ySpacing);
		}

		private Label.LabelStyle getAuthorLabelStyle() {
			return new Label.LabelStyle(smallFont, new Color(0xEEEEEEFF));
		}

		private Label.LabelStyle getTitleLabelStyle() {
			return new Label.LabelStyle(largeFont, Color.WHITE);
		}

		private Label.LabelStyle getNumberLabelStyle() {
			return new Label.LabelStyle(largeFont, new Color(0xEEEEEEFF));
		}
	}

	/**
	 * This row starts the device's music picker when tapped and, as the service's listener,
	 * receives the chosen music.
	 */
	private class MusicSelectItem extends ScrollableMenu.Item implements
			MusicService.Listener {

		private Label label;
		private Image playButton;

		public MusicSelectItem(final MusicService musicService) {

			super();

			musicService.setListener(this);

			playButton = new Image(playButtonTexture);
			addActor(playButton);

			label = new Label("Alege o melodie din telefon", getLabelStyle());
			label.setLayoutEnabled(false);
			label.setAlignment(Align.left);
			addActor(label);

			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicService.sendPathRequest();
				}
			});

		}

		@Override
		public void layout() {

			// For a 1000 by 100 row with a 400-wide label, the button is 50 square and spacing is
			// 50, so totalWidth is 500. The button then lands at x 220 and the label at x 350,
			// both centred vertically.
			playButton.setHeight(getHeight() * 0.5f);
			playButton.setWidth(playButton.getHeight());

			label.setStyle(getLabelStyle());
			label.layout();

			float spacing = getWidth() * 0.05f;

			float totalWidth = playButton.getWidth()
					+ label.getGlyphLayout().width + spacing;

			float xBias = getWidth() * -0.03f;

			playButton.setY((getHeight() - playButton.getHeight()) * 0.5f);
			playButton.setX((getWidth() - totalWidth) * 0.5f + xBias);

			label.setY((getHeight() - label.getHeight()) * 0.5f);
			label.setX((getWidth() - label.getGlyphLayout().width) * 0.5f
					+ spacing);
		}

		/**
		 * The music may be null when loading failed; it is passed to the stage unchanged along
		 * with the id.
		 */
		@Override
		public void onReceivedMusic(String id, Music music) {
			((GameStage) getStage()).songSelected(id, music);
			((GameStage) getStage()).hideScrollableMenu(SongMenu.this);
		}

		private Label.LabelStyle getLabelStyle() {
			return new Label.LabelStyle(largeFont, Color.WHITE);
		}
	}
}
