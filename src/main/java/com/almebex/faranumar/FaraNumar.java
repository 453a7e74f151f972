/*
 * The libGDX application entry point. It owns one GameStage and forwards the lifecycle to it.
 * create sets the Romanian default locale, builds the stage with the injected ad and music
 * services, and routes input to it. render clears the screen, then advances and draws the stage
 * each frame. resize, pause and dispose are passed straight to the stage.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.Locale;

public class FaraNumar extends ApplicationAdapter {
  private GameStage stage;
  private AdService adService;
  private MusicService musicService;

  public FaraNumar(AdService adService, MusicService musicService) {
    this.adService = adService;
    this.musicService = musicService;
  }

  @Override
  public void create () {
    // Romanian becomes the default locale for all later locale-sensitive formatting, such as
    // String.format calls, the counter's first label among them.
    Locale.setDefault(new Locale("ro", "RO"));

    stage = new GameStage(adService, musicService);
    // The back key is delivered to the stage as input instead of going to the operating system.
    Gdx.input.setCatchBackKey(true);
    Gdx.input.setInputProcessor(stage);
  }

  @Override
  public void render () {
    // The colour buffer is cleared to a fixed green each frame before anything is drawn.
    Gdx.gl.glClearColor(0.53f, 0.78f, 0.65f, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // Running act before draw lets actions such as the banknote animations update positions before
    // they are drawn this frame.
    stage.act();
    stage.draw();
  }

  @Override
  public void resize(int width, int height) {
    stage.resize(width, height);
  }

  @Override
  public void pause() {
    stage.pause();
  }

  @Override
  public void dispose() {
    stage.dispose();
  }
}
