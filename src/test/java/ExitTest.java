/*
 * Checks that destroying the app keeps the game data, stops the sound, closes the record store and
 * ends the frame loop. It then checks that a newly created engine reads the same bytes back as its
 * save.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;

public class ExitTest extends Program {
	@Test
	public void exitSavesDataAndTheNextStartHasIt() throws Exception {
		GameEngine engine = CMIDlet.gameEngine;
		assertFalse(engine.hasSave());
		engine.data = new byte[] { 4, 5, 6 };
		engine.audio.playSound(0, -1);
		CMIDlet.midlet.destroyApp(true);
		assertEquals(-1, SoundManager.currentSound);
		try {
			RecordStorage.store.getNumRecords();
			fail("the store is still open");
		} catch (RecordStoreNotOpenException closed) { }
		frames();
		long frame = GameCanvas.frameStart;
		frames();
		// frameStart no longer moves between the waits, so the frame loop has ended.
		assertEquals(frame, GameCanvas.frameStart);

		GameEngine next = GameEngine.create();
		assertTrue(next.hasSave());
		assertArrayEquals(new byte[] { 4, 5, 6 }, next.data);
	}
}
