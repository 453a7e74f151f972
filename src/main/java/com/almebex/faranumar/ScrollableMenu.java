/*
 * Base for full-size list menus. A root table fills the group and draws the background, with a top
 * panel above a list that scrolls only vertically. Clicking the top panel asks the GameStage to
 * hide the menu. Subclasses add Item widgets through addListItem, which wraps each in an
 * ItemWrapper, and layout sizes every wrapper and the panel from the group size. The open flag is
 * only stored here for callers, and dispose frees the three textures.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public abstract class ScrollableMenu extends WidgetGroup implements Disposable
{
    private Table root;
    private Table itemList;
    /**
     * Wrappers are kept in add order, so getListItem and getListItemCount index the list rows.
     */
    private Array<ItemWrapper> itemArray;

    private TopPanel topPanel;

    private boolean opened;

    // Resources
    private Texture menuBackgroundTexture;
    /**
     * Every Item background uses this texture, and it is freed only in dispose.
     */
    private Texture itemBackgroundTexture;
    private Texture downButtonTexture;

    public ScrollableMenu()
    {
        root = new Table();
        itemList = new Table();
        itemArray = new Array<ItemWrapper>();

        opened = false;

        // Load resources
        menuBackgroundTexture = new Texture("Images/ScrollableMenuBackground.png");
        itemBackgroundTexture = new Texture("Images/MenuItemBackground.png");

        Sprite backgroundSprite = new Sprite(menuBackgroundTexture);
        SpriteDrawable backgroundDrawable = new SpriteDrawable(backgroundSprite);

        root.setFillParent(true);
        root.setBackground(backgroundDrawable);
        addActor(root);

        // Load resources
        downButtonTexture = new Texture("Images/DownButton.png");
        downButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        topPanel = new TopPanel(downButtonTexture);
        // row ends the panel's row, so the scroll pane sits beneath it and takes the remaining
        // space.
        root.add(topPanel).row();

        ScrollPane scrollPane = new ScrollPane(itemList);
        scrollPane.setScrollingDisabled(true, false);

        root.add(scrollPane).expand();
    }

    @Override
    public void layout()
    {
        for (ItemWrapper item : itemArray)
        {
            // Each row takes 15% of the height and the panel 8%, so a height of 800 gives 120 and
            // 64.
            item.setSize(getWidth(), getHeight() * 0.15f);
        }

        topPanel.setSize(getWidth(), getHeight() * 0.08f);
    }

    @Override
    public void dispose()
    {
        menuBackgroundTexture.dispose();
        itemBackgroundTexture.dispose();
        downButtonTexture.dispose();
    }

    public boolean isOpen()
    {
        return opened;
    }

    public void setOpen(boolean open)
    {
        this.opened = open;
    }

    protected final void addListItem(Item item)
    {
        ItemWrapper itemWrapper = new ItemWrapper(item);
        itemArray.add(itemWrapper);

        itemList.add(itemWrapper);
        itemList.row();
    }

    protected Item getListItem(int index)
    {
        // Returns the subclass item, not its wrapper, and indexes follow add order.
        return itemArray.get(index).item;
    }

    protected int getListItemCount()
    {
        return itemArray.size;
    }

    abstract protected class Item extends WidgetGroup
    {
        private Image background;

        public Item()
        {
            background = new Image(itemBackgroundTexture);
            background.setFillParent(true);
            addActor(background);
        }
    }

    private class TopPanel extends WidgetGroup
    {
        private Image closeButton;

        public TopPanel(Texture closeTexture)
        {
            closeButton = new Image(closeTexture);
            addActor(closeButton);

            // The listener is on the whole panel, so a click anywhere in it closes the menu; the
            // stage must be a GameStage.
            addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    ((GameStage)getStage()).hideScrollableMenu(ScrollableMenu.this);
                }
            });
        }

        @Override
        public void layout()
        {
            // The close button is 70% of the panel height, keeps its aspect ratio and is centred:
            // a panel 64 high and a 100 by 50 image give 89.6 by 44.8.
            float closeButtonScale = 0.7f * getHeight() / closeButton.getPrefHeight();
            closeButton.setWidth(closeButton.getPrefWidth() * closeButtonScale);
            closeButton.setHeight(closeButton.getPrefHeight() * closeButtonScale);
            closeButton.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        }

        /**
         * The preferred size reports the size set in layout, so the table cell keeps that size
         * instead of computing its own.
         */
        @Override
        public float getPrefWidth()
        {
            return getWidth();
        }

        @Override
        public float getPrefHeight()
        {
            return getHeight();
        }
    }

    private class ItemWrapper extends WidgetGroup
    {
        private Item item;

        public ItemWrapper(Item item)
        {
            this.item = item;
            addActor(item);
        }

        @Override
        public void layout()
        {
            // The item takes 96% of the row height and is centred, leaving a 2% gap above and
            // below: a row 120 high gives an item 115.2 high.
            item.setSize(getWidth(), getHeight() * 0.96f);
            item.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        }

        @Override
        public float getPrefWidth()
        {
            return getWidth();
        }

        @Override
        public float getPrefHeight()
        {
            return getHeight();
        }
    }
}
