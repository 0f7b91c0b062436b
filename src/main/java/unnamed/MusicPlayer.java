/*
 * Loads a looping MIDI track from the JAR and starts or stops it. load must be called before play
 * or stop, since both use the player it creates. It also realizes and prefetches the player so
 * that play can start quickly. Every media error is swallowed; when no player can be created,
 * player stays null and play and stop do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer {
    
    public Player player;
    
    public final void load() {
        try {
            player = null;
            player = Manager.createPlayer(getClass().getResourceAsStream("/Sound/sound.mid"), "audio/midi");
        } catch (IOException ex) {
        } catch (MediaException ex) {
        }
        if (player == null) {
            return;
        }

        // A loop count of -1 makes the track repeat until stop is called.
        player.setLoopCount(-1);

        try {
            player.realize();
        } catch (MediaException ex) {
        }

        try {
            player.prefetch();
        } catch (MediaException ex) {
        }
    }

    public final void play() {
        try {
            // Skips start if the track is already playing, so calling play again does nothing.
            if (player != null && player.getState() != Player.STARTED) {
                player.start();
            }
        } catch (MediaException ex) {
        }
    }

    public final void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (MediaException ex1) {
        }
    }
}
