/*
 * Draws musical notes drifting down the group while music plays. update spawns at most one note
 * per 0.6 seconds at a random x along the top edge. Each note falls one and a half group heights
 * over four seconds while turning up to 45 degrees either way. Finished notes are hidden, removed
 * from notes and returned to the pool, and layout sizes the notes that are still falling.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

public class MusicalNotes extends WidgetGroup implements Disposable
{
    private static final float NOTE_CREATION_PERIOD = 0.6f;

    private float timeSinceLastNote;
    private Random random = new Random();
    private Array<Note> notes = new Array<Note>();

    private Pool<Note> notePool = new Pool<Note>()
    {
        @Override
        protected Note newObject()
        {
            return new Note();
        }
    };

    // Resources
    private Texture musicalNoteTexture;

    public MusicalNotes()
    {
        // Load resources
        musicalNoteTexture = new Texture("Images/MusicalNote.png");
        musicalNoteTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    public void update(float delta, boolean musicPlaying)
    {
        timeSinceLastNote += delta;

        if (musicPlaying && timeSinceLastNote >= NOTE_CREATION_PERIOD)
        {
            // The remainder carries over, so 0.65 leaves 0.05, and a long frame still spawns only
            // one note.
            timeSinceLastNote %= NOTE_CREATION_PERIOD;

            final Note note = notePool.obtain();
            notes.add(note);

            float randomX = getWidth() * random.nextFloat();
            float randomRotation = random.nextFloat() * 45;

            if (random.nextBoolean())
            {
                randomRotation *= -1;
            }

            note.setPosition(randomX, getHeight());
            // A pooled note keeps its old rotation and was left hidden, so both are reset before
            // the new run.
            note.setRotation(0);
            note.addAction(Actions.sequence(Actions.visible(true), Actions.parallel(Actions.moveBy(0, -getHeight() * 1.5f, 4), Actions.rotateBy(randomRotation, 4)), Actions.visible(false),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        notes.removeValue(note, true);
                        notePool.free(note);
                    }
                })));

            note.invalidate();
        }
    }

    @Override
    public void layout()
    {
        for (Note note : notes)
        {
            // Notes are square at 8% of the width, so a group 500 wide gives notes of 40 by 40.
            note.setSize(getWidth() * 0.08f, getWidth() * 0.08f);
        }
    }

    @Override
    public void dispose()
    {
        musicalNoteTexture.dispose();
    }

    private class Note extends WidgetGroup
    {
        private Image image = new Image(musicalNoteTexture);

        public Note()
        {
            addActor(image);

            // Each note joins the group once, when it is created; freeing it to the pool does not
            // remove it, so hidden notes stay children.
            if (getParent() == null)
            {
                MusicalNotes.this.addActor(Note.this);
            }
        }

        @Override
        public void layout()
        {
            // Keeps the image's aspect ratio: a 40 by 40 note and a 64 by 128 image give scale
            // 0.3125, so the image is 20 by 40.
            float scale = Math.min(getWidth() / image.getPrefWidth(), getHeight() / image.getPrefHeight());

            image.setSize(image.getPrefWidth() * scale, image.getPrefHeight() * scale);
            image.setPosition(0, 0);
        }
    }
}
