/*
 * A bottom bar that stretches a background across its bounds and lays out four square buttons in a
 * row. Clicking a button asks the GameStage to show the matching menu. The constructor loads five
 * textures and wires a click listener to each button, layout places everything from the bar's
 * current size, and dispose releases the textures. Each listener casts getStage() to GameStage, so
 * the bar has to be placed on one.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

public class BottomMenu extends WidgetGroup implements Disposable {
  /**
   * Each texture here is owned by the bar and released in dispose.
   */
  private Texture backgroundTexture;
  private Image background;
  private Texture leiButtonTexture;
  private Image leiButton;
  private Texture euroButtonTexture;
  private Image euroButton;
  private Texture songButtonTexture;
  private Image songButton;
  private Texture businessButtonTexture;
  private Image businessButton;

  public BottomMenu() {
    // The background keeps the default texture filter, while each button texture is switched to
    // linear.
    backgroundTexture = new Texture("Images/BottomMenuBackground.png");
    background = new Image(backgroundTexture);

    addActor(background);

    leiButtonTexture = new Texture("Images/LeiButton.png");
    // Linear filtering smooths the button when layout scales it to a size other than the image's.
    leiButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    leiButton = new Image(leiButtonTexture);
    addActor(leiButton);

    euroButtonTexture = new Texture("Images/EuroButton.png");
    euroButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    euroButton = new Image(euroButtonTexture);
    addActor(euroButton);

    songButtonTexture = new Texture("Images/SongButton.png");
    songButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    songButton = new Image(songButtonTexture);
    addActor(songButton);

    businessButtonTexture = new Texture("Images/BusinessButton.png");
    businessButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    businessButton = new Image(businessButtonTexture);
    addActor(businessButton);

    // The stage is looked up at click time, so the bar only needs to be on a GameStage by the time
    // it is clicked.
    songButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent e, float x, float y) {
          ((GameStage)getStage()).showSongMenu();
        }
     });

    leiButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent e, float x, float y) {
          ((GameStage)getStage()).showLeiMenu();
        }
     });

    euroButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent e, float x, float y) {
          ((GameStage)getStage()).showEuroMenu();
        }
     });

    businessButton.addListener(new ClickListener() {
         @Override
        public void clicked(InputEvent e, float x, float y) {
          ((GameStage)getStage()).showBusinessMenu();
        }
     });
  }

  @Override
  public void layout() {
    background.setSize(getWidth(), getHeight());
    background.setPosition(0.0f, 0.0f);

    // Buttons are squares 90% of the bar's height. Their centres sit a quarter of the bar's width
    // apart, at 1/8, 3/8, 5/8 and 7/8 of it.
    float buttonSize = getHeight()*0.9f;
    float buttonSpacing = getWidth()*0.25f;

    leiButton.setSize(buttonSize, buttonSize);
    // Example: with a bar 800x100, buttonSize is 90 and spacing is 200, so the centred x is 355.
    // That puts lei at 455, euro at 255, song at 655 and business at 55. From left to right the
    // order is business, euro, lei, song.
    leiButton.setX((getWidth()-buttonSize)*0.5f + 0.5f*buttonSpacing);
    // Centred vertically, which leaves a 5% margin split above and below.
    leiButton.setY((getHeight()-buttonSize)*0.5f);

    euroButton.setSize(buttonSize, buttonSize);
    euroButton.setX((getWidth()-buttonSize)*0.5f - 0.5f*buttonSpacing);
    euroButton.setY((getHeight()-buttonSize)*0.5f);

    songButton.setSize(buttonSize, buttonSize);
    songButton.setX((getWidth()-buttonSize)*0.5f + 1.5f*buttonSpacing);
    songButton.setY((getHeight()-buttonSize)*0.5f);

    businessButton.setSize(buttonSize, buttonSize);
    businessButton.setX((getWidth()-buttonSize)*0.5f - 1.5f*buttonSpacing);
    businessButton.setY((getHeight()-buttonSize)*0.5f);
  }

  @Override
  public void dispose() {
    backgroundTexture.dispose();
    businessButtonTexture.dispose();
    leiButtonTexture.dispose();
    euroButtonTexture.dispose();
    songButtonTexture.dispose();
  }
}
