/*
 * Pauses the game by putting another screen over the canvas, or by holding the canvas lock so no
 * frame runs, and checks what pausing and resuming do. Timers stop and resume without counting the
 * pause, and a looping sound is kept while a one-shot one is forgotten. An autosave is written,
 * the layers are repainted, and message 46 reloads the stored data.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// In name order: the save made last would be loaded before the autosaves of the others.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest extends Program {
	final Receiver receiver = new Receiver(0, 0, 0, 1, 1, 46);

	/** Hides the game behind another screen, as an incoming call does, and waits. */
	static void hide() throws InterruptedException {
		// A do-nothing canvas takes the display, so the game canvas is no longer shown.
		Display.getDisplay(CMIDlet.midlet).setCurrent(new Canvas() {
			protected void paint(Graphics g) { }
		});
		frames();
	}

	static void show() throws InterruptedException {
		Display.getDisplay(CMIDlet.midlet).setCurrent(CMIDlet.canvas);
		frames();
	}

	@Test
	public void hideAndShowPauseAndResume() throws Exception {
		Receiver layered = new Receiver(0, 0, 0, 10, 10);
		synchronized (CMIDlet.canvas) {
			GameCanvas.setSpriteSlot(LayerManager.addLayer(1), layered);
		}
		long started = System.currentTimeMillis();
		TimerControl.startTimer(0);
		CMIDlet.gameEngine.audio.playSound(0, -1);
		CMIDlet.gameEngine.data = new byte[] { 1, 2, 3 };
		hide();
		assertTrue(GameEngine.paused);
		assertEquals(0xFFFFF, TimerControl.getStoppedBits());
		assertEquals(0, SoundManager.currentSound);
		assertEquals(-1, SoundManager.loopFlag);
		assertTrue(CMIDlet.gameEngine.hasAutoSave());
		long before = TimerControl.getMillis(0);
		// The frozen reading trails the real elapsed time by at least 1000 ms.
		assertTrue(before <= System.currentTimeMillis() - started - 1000);
		layered.clips.removeAllElements();
		// Changing the data in memory after the autosave must not reach the stored copy. After
		// show, the data is back to 1,2,3.
		CMIDlet.gameEngine.data[0] = 9;
		Thread.sleep(1500);
		show();
		assertFalse(GameEngine.paused);
		assertEquals("46", receiver.taken());
		assertArrayEquals(new byte[] { 1, 2, 3 }, CMIDlet.gameEngine.data);
		assertEquals(0xFFFFE, TimerControl.getStoppedBits());
		// The reading stays below the frozen value plus the 1.5 s spent hidden, so the hidden time
		// is not counted.
		assertTrue(TimerControl.getMillis(0) < before + 1500);
		assertTrue(layered.clips.contains("0,0,10,10"));
	}

	@Test
	public void idleFrameGapPausesAndResumes() throws Exception {
		CMIDlet.gameEngine.data = new byte[] { 4 };
		// The engine waits for the canvas: no frame for over 3 s.
		synchronized (CMIDlet.canvas) {
			Thread.sleep(3500);
		}
		// Afterwards the game is resumed and 46 delivered, with no change of screen.
		frames();
		assertFalse(GameEngine.paused);
		assertEquals("46", receiver.taken());
	}

	@Test
	public void noSaveNoMessageThenSaveBeforeAutosave() throws Exception {
		// Empty data and a one-shot sound: hiding forgets the sound, and resuming posts nothing.
		CMIDlet.gameEngine.data = new byte[0];
		CMIDlet.gameEngine.audio.playSound(0, 0);
		hide();
		assertEquals(-1, SoundManager.currentSound);
		assertEquals(0, SoundManager.loopFlag);
		show();
		assertEquals("", receiver.taken());

		GameEngine.saveGame(new byte[] { 9 });
		CMIDlet.gameEngine.data = new byte[] { 5 };
		hide();
		show();
		assertEquals("46", receiver.taken());
		// The explicit save comes back, not the later data held in memory.
		assertArrayEquals(new byte[] { 9 }, CMIDlet.gameEngine.data);
	}
}
