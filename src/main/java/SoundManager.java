/*
 * Plays one MIDI sound at a time, stopping the previous player before building the next, and
 * replays a looping sound when it reaches its end. State is static: currentSound and loopFlag also
 * tell GameCanvas.pauseGame what was playing. soundMode picks the entry of volumeLevels, and mode
 * 0 disables playback so calls only record their ids. initVolumes must fill volumeLevels before a
 * sound can start in mode 1.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * menadzer dzwieku
 */
public final class SoundManager implements PlayerListener {
    private static Player player = null;
    /**
     * loopFlag -1 makes playerUpdate replay the sound; stopSound resets it to 0 and currentSound
     * to -1.
     */
    static int currentSound = -1;
    static int loopFlag = 0;
    private static int playingId = -1;
    private static int[] volumeLevels;
    
    static int soundMode = 1;


    /**
     * Inicjalizowanie wartosci wolumenu
     */
    public static void initVolumes() {
		System.out.println("initVolumeValues");
        if (GameEngine.is5500) {
			System.out.println("sound manager 5500");
            volumeLevels = new int[] { 0, 25 };
        } else {
			System.out.println("sound manager inny fon");
            volumeLevels = new int[] { 0, 35 };
        }
    }

    /**
     * Odtwarzanie dzwieku
     */
    public final synchronized void playSound(int id, int loopCount) {
        if (soundMode == 0) {
            playingId = id;
            currentSound = id;
            loopFlag = loopCount;
            return;
        }

        if (id < 0) {
            playingId = id;
            stopSound();
            return;
        }

        // The same sound already running is not restarted.
        if (id == playingId && player != null && player.getState() ==
            Player.STARTED) {
            return;
        }

        try {
            stopSound();
            currentSound = id;
            loopFlag = loopCount;
            ByteArrayInputStream stream = new
                        ByteArrayInputStream(
                        ResourceLoader.loadSound(
                                    (byte) 2, id));

            player = Manager.createPlayer(stream, "audio/midi");
            player.realize();

            VolumeControl volume =
                    (VolumeControl) player.getControl(
                                    "VolumeControl");
            // On a muted device the player stays realized but is never started, and playingId is
            // not updated.
            if (volume.isMuted()) {
                return;
            }
            player.prefetch();
            player.addPlayerListener(this);
            volume.setLevel(volumeLevels[soundMode]);
            player.start();
            playingId = id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zatrzymywanie odtwarzania
     */
    public final synchronized void stopSound() {
        if (soundMode == 0) {
            loopFlag = 0;
            currentSound = -1;
            return;
        }

        try {
            if (player != null) {
                int state = player.getState();
                // Cases fall through. A started player is stopped, deallocated and closed. A
                // prefetched one is deallocated and closed. Unrealized and realized ones are only
                // closed.
                switch (state) {
                    case Player.STARTED:
                        player.stop();
                    case Player.PREFETCHED:
                        player.deallocate();
                    case Player.UNREALIZED:
                    case Player.REALIZED:
                        player.close();
                        break;
                }

                player = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // currentSound and loopFlag are cleared even when stopping threw.
        loopFlag = 0;
        currentSound = -1;
    }

    /**
     * Update stanu odtwarzacza
     */
    public final synchronized void playerUpdate(Player source,
                                   String event, Object eventData) {
        // Events from a player that has already been replaced are ignored.
        if (source != player) {
            return;
        }
        if (event == END_OF_MEDIA) {
            // A looping sound restarts through playSound. The ended player is no longer STARTED,
            // so the same-id check lets the call through and a new player is built.
            if (loopFlag == -1) {
                playSound(currentSound, loopFlag);
            } else {
                player.close();
                player = null;
            }
        }
    }

}
