/*
 * Shop list built on ScrollableMenu. Each ShopItem shows an icon, a large and a small label and a
 * price tag, and subclasses supply the texts, price, state and click action. Both fonts come from
 * the GameStage's default font generator and are rebuilt on each layout at sizes tied to the menu
 * height. Every item is then invalidated so its labels take the new styles. Each ShopItem owns its
 * icon texture, while the menu owns the price tag texture and the fonts, and dispose frees all of
 * them, which needs every list item to be a ShopItem.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

public abstract class ShopMenu extends ScrollableMenu
{
    // Resources
    private final Texture priceTagTexture;
    /**
     * The constructor builds both fonts with default parameters so that items created before the
     * first layout can build their label styles.
     */
    private BitmapFont smallFont;
    private BitmapFont largeFont;

    public ShopMenu(GameStage stage)
    {
        // Load textures
        priceTagTexture = new Texture("Images/PriceTag.png");
        priceTagTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // Load fonts
        FreeTypeFontGenerator defaultFontGenerator = stage.getDefaultFontGenerator();

        FreeTypeFontParameter defaultFontParameter = new FreeTypeFontParameter();
        smallFont = defaultFontGenerator.generateFont(defaultFontParameter);
        largeFont = defaultFontGenerator.generateFont(defaultFontParameter);
    }

    @Override
    public void layout()
    {
        super.layout();

        // The menu must be on a GameStage when it is laid out, because the font generator comes
        // from there.
        GameStage stage = (GameStage)getStage();

        FreeTypeFontGenerator defaultFontGenerator = stage.getDefaultFontGenerator();

        // Every layout replaces both fonts, sized from the menu height. For example, a height of
        // 1000 gives 25 px and 30 px. The old fonts are disposed first so they are not leaked, and
        // every item is laid out again so that its labels take the new fonts.
        smallFont.dispose();
        FreeTypeFontParameter smallFontParameter = new FreeTypeFontParameter();
        smallFontParameter.size = (int)(getHeight() * 0.025f);
        smallFont = defaultFontGenerator.generateFont(smallFontParameter);

        largeFont.dispose();
        FreeTypeFontParameter largeFontParameter = new FreeTypeFontParameter();
        largeFontParameter.size = (int)(getHeight() * 0.03f);
        largeFont = defaultFontGenerator.generateFont(largeFontParameter);

        for (int i = 0; i < getListItemCount(); ++i)
        {
            getListItem(i).invalidate();
        }
    }

    @Override
    public void dispose()
    {
        super.dispose();

        priceTagTexture.dispose();

        smallFont.dispose();
        largeFont.dispose();

        for (int i = 0; i < getListItemCount(); ++i)
        {
            ((ShopItem)getListItem(i)).dispose();
        }
    }

    protected abstract class ShopItem extends ScrollableMenu.Item implements Disposable
    {
        /**
         * Owned by this item and freed in its dispose, while the price tag texture is shared by
         * all items.
         */
        private final Texture iconTexture;
        private final Image icon;
        private final Image priceTag;
        private final Label smallLabel;
        private final Label largeLabel;
        private final Label priceTagLabel;

        public ShopItem(String iconPath)
        {
            // Load icon
            iconTexture = new Texture(iconPath);
            iconTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            icon = new Image(iconTexture);
            addActor(icon);

            // Load price tag
            priceTag = new Image(priceTagTexture);
            addActor(priceTag);

            // Create labels
            smallLabel = new Label("", getSmallLabelStyle());
            // With layout disabled the labels do not lay themselves out, so the item's layout
            // calls layout on each label after setting its text and style.
            smallLabel.setLayoutEnabled(false);
            addActor(smallLabel);

            largeLabel = new Label("", getLargeLabelStyle());
            largeLabel.setLayoutEnabled(false);
            addActor(largeLabel);

            priceTagLabel = new Label("", getPriceTagStyle());
            priceTagLabel.setAlignment(Align.right);
            priceTagLabel.setLayoutEnabled(false);
            // Not touchable, so clicks on the label fall through to the price tag beneath it.
            priceTagLabel.setTouchable(Touchable.disabled);
            addActor(priceTagLabel);

            // Add button listeners
            priceTag.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    ShopItem.this.clicked();
                }
            });
        }

        @Override
        public void layout()
        {
            // Layout icon
            float iconScale = Math.min(getIconWidthAmount() * getWidth() / icon.getPrefWidth(), getIconHeightAmount() * getHeight() / icon.getPrefHeight());
            icon.setSize(icon.getPrefWidth() * iconScale, icon.getPrefHeight() * iconScale);
            icon.setPosition(getWidth() * 0.08f, (getHeight() - icon.getHeight()) * 0.5f);

            // Layout large item label
            float yLabelMargin = getHeight() * 0.32f;

            largeLabel.setText(getLargeLabelText());
            largeLabel.setStyle(getLargeLabelStyle());
            largeLabel.setPosition(icon.getRight() + getWidth() * 0.08f, yLabelMargin);
            largeLabel.layout();

            // Layout small item label
            smallLabel.setText(getSmallLabelText());
            smallLabel.setStyle(getSmallLabelStyle());
            smallLabel.setX(largeLabel.getX());
            smallLabel.setY(getHeight() - yLabelMargin - smallLabel.getHeight());
            smallLabel.layout();

            // Layout price tag and price tag label
            if (isSelected())
            {
                priceTag.setVisible(false);
                priceTagLabel.setVisible(false);
            }
            else
            {
                priceTag.setVisible(true);
                priceTagLabel.setVisible(true);

                // The tag fits 30% of the width by 40% of the height, starts at 65% across and is
                // centred vertically.
                float priceTagScale = Math.min(0.3f * getWidth() / priceTag.getPrefWidth(), 0.4f * getHeight() / priceTag.getPrefHeight());
                priceTag.setSize(priceTag.getPrefWidth() * priceTagScale, priceTag.getPrefHeight() * priceTagScale);
                priceTag.setPosition(getWidth() * 0.65f, (getHeight() - priceTag.getHeight()) * 0.5f);

                float xCenter= priceTag.getX(Align.center);
                float yCenter = priceTag.getY(Align.center);
                priceTagLabel.setText(getPriceTagText());
                priceTagLabel.setStyle(getPriceTagStyle());
                // The label covers 80% of the tag's width and is centred on the tag, with its text
                // aligned right.
                priceTagLabel.setSize(priceTag.getWidth() * 0.8f, priceTag.getHeight());
                priceTagLabel.setPosition(xCenter, yCenter, Align.center);
                priceTagLabel.layout();
            }
        }

        @Override
        public void dispose()
        {
            iconTexture.dispose();
        }

        protected abstract boolean isUnlocked();

        protected abstract boolean isSelected();

        protected abstract void clicked();

        protected abstract String getSmallLabelText();

        protected abstract String getLargeLabelText();

        protected abstract long getPrice();

        protected float getIconWidthAmount()
        {
            return 0.2f;
        }

        protected float getIconHeightAmount()
        {
            return 0.8f;
        }

        private LabelStyle getSmallLabelStyle()
        {
            // Each call builds a new style from the current font, which is why layout sets the
            // style again.
            return new LabelStyle(smallFont, new Color(0xEEEEEEFF));
        }

        private LabelStyle getLargeLabelStyle()
        {
            return new LabelStyle(largeFont, Color.WHITE);
        }

        /**
         * Unlocked items show the fixed text "Alege" in place of a price.
         */
        private String getPriceTagText()
        {
            return isUnlocked() ? "Alege" : getFormattedPrice();
        }

        private LabelStyle getPriceTagStyle()
        {
            return new LabelStyle(largeFont, new Color(0x555555FF));
        }

        private String getFormattedPrice()
        {
            long price = getPrice();

            String formattedPrice;

            // Prices are shown in thousands or millions with two decimals, in the default locale's
            // format: in an English locale 750 gives 750.00, 1500 gives 1.50K and 2500000 gives
            // 2.50M.
            if (price < 1000)
            {
                formattedPrice = String.format("%,.2f", (float)price);
            }
            else if (price < 1000000)
            {
                float thousands = (float)price / 1000;
                formattedPrice = String.format("%,.2fK", thousands);
            }
            else
            {
                float millions = (float)price / 1000000;
                formattedPrice = String.format("%,.2fM", millions);
            }

            return formattedPrice;
        }
    }
}
