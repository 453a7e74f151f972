/*
 * Base for a platform music source: sendPathRequest asks for a track, and subclasses reach the
 * registered Listener through getListener to hand over a Music with its id.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.audio.Music;

public abstract class MusicService
{
    private Listener listener;

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    protected Listener getListener()
    {
        return listener;
    }

    public abstract void sendPathRequest();

    public interface Listener
    {
        void onReceivedMusic(String id, Music music);
    }
}
