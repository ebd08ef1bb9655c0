/*
 * Checks SoundManager's MIDI playback through its private player field, read by reflection. It
 * covers a started player and closing on stop. It also checks that the sound already playing is
 * not restarted, that a looping sound is replayed at its end, and that no player is made for a
 * negative id or with sound turned off.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest extends Program {
	final SoundManager audio = CMIDlet.gameEngine.audio;

	/** SoundManager's current player. */
	static Player player() throws Exception {
		Field field = SoundManager.class.getDeclaredField("player");
		field.setAccessible(true);
		return (Player) field.get(null);
	}

	@Test
	public void midiPlaysAndStops() throws Exception {
		audio.playSound(0, 0);
		Player playing = player();
		assertEquals(Player.STARTED, playing.getState());
		audio.stopSound();
		assertEquals(Player.CLOSED, playing.getState());
		assertNull(player());
	}

	@Test
	public void sameSoundNotRestartedLoopsSoundOffAndNegativeId() throws Exception {
		audio.playSound(0, -1);
		Player first = player();
		audio.playSound(0, -1);
		assertSame(first, player());
		// The sound lasts one second: at its end a looping sound is played again.
		Thread.sleep(1800);
		assertNotSame(first, player());
		assertEquals(Player.STARTED, player().getState());
		assertEquals(-1, SoundManager.loopFlag);

		audio.playSound(-1, 0);
		assertNull(player());
		assertEquals(-1, SoundManager.currentSound);

		SoundManager.soundMode = 0;
		audio.playSound(0, -1);
		assertNull(player());
		// With soundMode 0 no player is made, yet currentSound still records the request.
		assertEquals(0, SoundManager.currentSound);
		SoundManager.soundMode = 1;
	}
}
