/*
 * Plays one track at a time, and its volume follows banknote throws. A throw starts the track if
 * it is stopped, and update raises the volume while throws keep coming. Once half a second passes
 * without a throw, update lowers the volume and stops the track at zero. The track is either a
 * bundled file picked by index or an external Music handed in with an id, and loadCurrentSong
 * disposes the old track and picks the source by whether currentSongId is empty. Only the index is
 * kept across runs: the constructor reads it from Preferences and saveData writes it back.
 */
package com.almebex.faranumar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;

public class MusicPlayer implements Disposable
{
    public static final Song[] SONG_LIST = {
        new Song("Sorinel Pustiu", "Fara numar pentru iubita mea"),
        new Song("Sorinel Pustiu", "Statuie in fata portii"),
        new Song("Adrian Copilul Minune", "Chef de chef"),
        new Song("Adrian Copilul Minune", "Doar bancnote mari"),
        new Song("Adrian Copilul Minune", "Banii, banii"),
        new Song("Denisa", "Langa tine am invatat sa iubesc"),
        new Song("Adi de la Valcea", "E golan, e vagabont"),
        new Song("Bogdan Artistu", "Kana Jambe"),
        new Song("Nicolae Guta", "Pentru inima ta"),
        new Song("Nicolae Guta", "Sac, sac"),
        new Song("Nicolae Guta", "Leii grei"),
        new Song("Sorin Copilul de Aur", "Cash cash"),
        new Song("Florin Salam", "Esti bomba"),
        new Song("Florin Salam", "Reggaeton"),
        new Song("Florin Salam", "Mia mia mi amor")
    };

    private static final String CURRENT_SONG_INDEX_KEY = "MusicPlayer.CurrentSongIndex";

    private static final float FADE_SPEED = 0.2f;
    private static final float MAX_TIME_BETWEEN_THROWS = 0.5f;

    private Music currentSong;
    private String currentSongId;
    /**
     * Starts at the limit so that no fade-in happens before the first throw.
     */
    private float timeSinceLastThrow = MAX_TIME_BETWEEN_THROWS;
    private int currentSongIndex;

    private Music nextSong;

    public MusicPlayer(Preferences prefs)
    {
        // A fresh install gets index 0, and because currentSongId is still null here,
        // loadCurrentSong loads the bundled file.
        currentSongIndex = prefs.getInteger(CURRENT_SONG_INDEX_KEY, 0);

        loadCurrentSong();
    }

    public void banknoteThrown()
    {
        timeSinceLastThrow = 0;

        if (currentSong.isPlaying() == false)
        {
            currentSong.play();
            // Starting at volume 0 lets update fade the track in instead of it sounding at full
            // level at once.
            currentSong.setVolume(0);
        }
    }

    public void songSelected(int index)
    {
        if (index < 0 || index >= SONG_LIST.length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }

        // Leaving an external track reloads even for the same index, because loading the external
        // track disposed the bundled one.
        if (isPlayingExternalSong() || index != currentSongIndex)
        {
            currentSongId = "";
            currentSongIndex = index;

            loadCurrentSong();
        }
    }

    public void songSelected(String id, Music music)
    {
        if (music == null)
        {
            return;
        }

        // When the same external id is already current, the Music passed in is not used.
        if (isPlayingExternalSong() == false || currentSongId.equals(id) == false)
        {
            currentSongId = id;
            nextSong = music;

            loadCurrentSong();
        }
    }

    public boolean isPlaying()
    {
        return currentSong.isPlaying();
    }

    public void update(float delta)
    {
        timeSinceLastThrow += delta;

        if (timeSinceLastThrow < MAX_TIME_BETWEEN_THROWS)
        {
            // At FADE_SPEED 0.2 a full fade takes five seconds, and with delta 0.016 the volume
            // moves 0.0032 per frame.
            currentSong.setVolume(Math.min(1, currentSong.getVolume() + delta * FADE_SPEED));
        }
        else
        {
            currentSong.setVolume(Math.max(0, currentSong.getVolume() - delta * FADE_SPEED));

            if (currentSong.getVolume() == 0)
            {
                currentSong.stop();
            }
        }
    }

    public void saveData(Preferences prefs)
    {
        // An external track is not saved, so the next start loads the last selected bundled index.
        prefs.putInteger(CURRENT_SONG_INDEX_KEY, currentSongIndex);
    }

    @Override
    public void dispose()
    {
        currentSong.dispose();
    }

    private void loadCurrentSong()
    {
        if (currentSong != null)
        {
            currentSong.dispose();
        }

        if (currentSongId == null || currentSongId.isEmpty())
        {
            currentSong = loadSongFromIndex();
        }
        else
        {
            currentSong = nextSong;
            nextSong = null;
        }
    }

    private Music loadSongFromIndex()
    {
        // Index 3 gives Songs/Music3.mp3.
        String path = String.format("Songs/Music%d.mp3", currentSongIndex);
        return Gdx.audio.newMusic(Gdx.files.internal(path));
    }

    private boolean isPlayingExternalSong()
    {
        return currentSongId != null && currentSongId.isEmpty() == false;
    }

    /**
     * Immutable author and title pair, and the private constructor limits creation to MusicPlayer.
     */
    public static class Song
    {
        private Song(String author, String title)
        {
            this.author = author;
            this.title = title;
        }

        public final String author;
        public final String title;
    }
}
