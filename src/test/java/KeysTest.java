/*
 * Presses keys on the running canvas and checks which message ids the receiver gets after the
 * following frames. It covers key mapping, the soft-key values set by setStatus, numpad mode, the
 * star key loading a save, the input lock and one key a frame. It also checks how MessageQueue
 * treats negative ids and posts that depend on a queued key.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeysTest extends Program {
	/**
	 * Listens on every id the tests expect, so taken() shows every message a key yields, in
	 * delivery order.
	 */
	final Receiver receiver = new Receiver(0, 0, 0, 1, 1,
			3, 5, 6, 10, 11, 12, 14, 16, 17, 18, 22, 43, 46);

	/** Presses a key between two frames and lets the engine deliver what it posts. */
	String press(int keyCode) throws InterruptedException {
		synchronized (CMIDlet.canvas) {
			CMIDlet.canvas.keyPressed(keyCode);
		}
		frames();
		return receiver.taken();
	}

	@Test
	public void keysReachReceiversAsMessages() throws Exception {
		assertEquals("12 22", press(-1));
		assertEquals("3 22", press(Canvas.KEY_NUM3));
		assertEquals("11 22 43", press(35));
		GameCanvas.setStatus(43, (byte) 5, 43, (byte) 6);
		assertEquals("16 22 5", press(-6));
		assertEquals("17 22 6", press(-7));
		assertEquals("18 22 5", press(-5));
		GameCanvas.setStatus(43, (byte) -1, 43, (byte) -1);
		// With -1 as the value, the soft key yields only its own ids and no value message.
		assertEquals("16 22", press(-6));
		assertEquals("", press(Canvas.KEY_POUND + 1));
	}

	@Test
	public void numpadModeStarKeyLockAndOneKeyAFrame() throws Exception {
		CMIDlet.gameEngine.numpadMode = true;
		assertEquals("14 22", press(Canvas.KEY_NUM4));
		CMIDlet.gameEngine.numpadMode = false;

		assertEquals("10 22", press(42));
		GameEngine.saveGame(new byte[] { 7 });
		// Once a save exists, key 42 (star) also posts 46, and the data is reloaded from that save
		// before delivery.
		assertEquals("10 22 46", press(42));
		assertArrayEquals(new byte[] { 7 }, CMIDlet.gameEngine.data);

		GameCanvas.setInputLocked(true);
		assertEquals("", press(-1));
		GameCanvas.setInputLocked(false);

		// While the engine waits for the canvas, two keys fall in one frame: the second is dropped.
		synchronized (CMIDlet.canvas) {
			frames();
			CMIDlet.canvas.keyPressed(Canvas.KEY_NUM5);
			CMIDlet.canvas.keyPressed(Canvas.KEY_NUM6);
		}
		frames();
		assertEquals("5 22", receiver.taken());
	}

	@Test
	public void queueDropsNegativeIdsAndPostsValuesOnlyForPendingKeys() throws Exception {
		synchronized (CMIDlet.canvas) {
			frames();
			MessageQueue.post(-1);
			// post(key, id) adds id only when key is already queued. The first call adds nothing,
			// the second adds 6 after 17, and the last id, -1, is dropped.
			MessageQueue.post(17, 6);
			MessageQueue.post(17);
			MessageQueue.post(17, 6);
			MessageQueue.post(17, -1);
			assertEquals(17, MessageQueue.next());
			assertEquals(6, MessageQueue.next());
			assertEquals(-1, MessageQueue.next());
		}
	}
}
