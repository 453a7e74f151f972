/*
 * A scene2d widget that draws a stack of banknotes and lets the user drag a single note up off it
 * to throw it. TouchListener.touchDown takes a skewed note image from a pool and places it just
 * under the top of the stack. touchDragged then moves it with the finger, and once the drag passes
 * 20% of the stage height it animates the throw and reports the note's type to the GameStage. A
 * touchUp before that point slides the note back instead. Both animations end by hiding the image
 * and returning it to the pool. The skewed field holds the one image under the finger, and is null
 * between drags.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public class BanknoteStack extends WidgetGroup implements Disposable {
  public interface BanknoteType {
    int getValue();
    String getCurrency();
    String getStackPath();
    String getSkewedPath();
  }

  /**
   * Both textures are loaded from the type's paths in the constructor and released in dispose.
   */
  private final Texture stackTexture, skewedTexture;
  private final BanknoteType type;
  private final Image stack;

  /**
   * The note being dragged right now; it is set in touchDown and cleared when the drag ends or the
   * note is thrown.
   */
  private Image skewed;

  private class TouchListener extends InputListener {
    private float initialTouchY, initialImageY;

    @Override
    public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
      // Only the first pointer and the primary button start a drag. Returning false means scene2d
      // sends no touchDragged or touchUp for this touch.
      if (pointer != 0 || button != 0)
        return false;

      assert skewed == null;

      skewed = skewedPool.obtain();
      // Pooled images stay children of this group after their animation, so only newly created
      // ones need adding.
      if (skewed.getParent() == null)
        addActor(skewed);

      // An index past the last child moves the note to the end of the child list, so it draws
      // above the stack.
      skewed.setZIndex(skewed.getParent().getChildren().size + 1);

      /* Set the width to the width of the stack. */
      float scale = stack.getWidth() / skewed.getPrefWidth();
      skewed.setSize(skewed.getPrefWidth()*scale, skewed.getPrefHeight()*scale);

      initialTouchY = y;
      // The note's top ends up 5% of its own height below the stack's top. Example: stack top 300,
      // note height 100 gives y = 195.
      initialImageY = stack.getTop() - skewed.getHeight()*1.05f;

      // With the origin centred on the x axis, the throw's scaleTo shrinks the note toward its
      // middle.
      skewed.setOriginX(skewed.getWidth()*0.5f);
      skewed.setPosition(stack.getX(), initialImageY);
      // A reused image was left hidden and scaled to 0.4 by an earlier throw, so both are reset
      // here.
      skewed.setVisible(true);
      skewed.setScale(1.0f);

      return true;
    }

    @Override
    public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
      if (skewed == null)
        return;

      throwCancelled(skewed, initialImageY);

      // The animation keeps its own reference to the image. Clearing the field lets the next
      // touchDown start fresh.
      skewed = null;
    }

    @Override
    public void touchDragged(InputEvent e, float x, float y, int pointer) {
      if (skewed == null)
        return;

      /* Move the image accordingly. */
      float deltaTouchY = y - initialTouchY;
      skewed.setY(initialImageY + deltaTouchY);

      /* If the image has been dragged up by more than 20% of the stage height,
       * throw the banknote. */
      if (deltaTouchY > getStage().getHeight()*0.2f) {
        throwBanknote(skewed);

        /* Notify the stage. */
        ((GameStage)getStage()).banknoteThrown(type);

        // With the field cleared, the touchUp that comes later returns early and no cancel
        // animation runs.
        skewed = null;
      }
    }
  }

  /* Create a pool for throwing banknotes. */
  private final Pool<Image> skewedPool = new Pool<Image>() {
    @Override
    protected Image newObject() {
      return new Image(skewedTexture);
    }
  };

  private void throwBanknote(final Image skewed) {
    // The note moves up by twice the stage width while shrinking to 40% over 0.5 s, then it is
    // hidden and freed.
    skewed.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0.0f, getStage().getWidth()*2.0f, 0.5f),
                                                       Actions.scaleTo(0.4f, 0.4f, 0.5f)),
                                      Actions.visible(false),
                                      Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                          skewedPool.free(skewed);
                                        }
                                      })));
  }

  private void throwCancelled(final Image skewed, float initialY) {
    // The note slides back to its starting y in 0.2 s, keeping its current x, then it is hidden
    // and freed.
    skewed.addAction(Actions.sequence(Actions.moveTo(skewed.getX(), initialY, 0.2f),
                                      Actions.visible(false),
                                      Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                          skewedPool.free(skewed);
                                        }
                                      })));
  }

  public BanknoteStack(BanknoteType type) {
    this.type = type;
    stackTexture = new Texture(type.getStackPath());
    skewedTexture = new Texture(type.getSkewedPath());

    stack = new Image(stackTexture);

    addActor(stack);

    addListener(new TouchListener());
  }

  @Override
  public void layout () {
    // The stack is fitted inside the group with its aspect kept, centred across and resting on the
    // bottom. Example: a 300x600 group and a 200x100 image give min(1.5, 6) = 1.5, so the stack is
    // 300x150 at x 0.
    float stackScale = Math.min(getWidth() / stack.getPrefWidth(),
                                getHeight() / stack.getPrefHeight());

    stack.setSize(stack.getPrefWidth()*stackScale, stack.getPrefHeight()*stackScale);
    stack.setPosition((getWidth()-stack.getWidth())*0.5f, 0.0f);
  }

  @Override
  public void dispose () {
    // Pooled note images share skewedTexture, so none of them may be drawn after this.
    stackTexture.dispose();
    skewedTexture.dispose();
  }

  public BanknoteType getType() {
    return type;
  }
}
