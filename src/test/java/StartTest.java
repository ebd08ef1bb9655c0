/*
 * Checks that the game canvas is current and shown and fills the 208×208 screen, and that frames
 * advance and clear keyBusy. It also checks that a canvas can be built while the
 * microedition.platform property is absent.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest extends Program {
	@Test
	public void canvasIsShownFullScreenAndFramesRun() throws Exception {
		assertSame(CMIDlet.canvas, Display.getDisplay(CMIDlet.midlet).getCurrent());
		assertFalse(GameCanvas.hidden);
		assertEquals(208, CMIDlet.canvas.getWidth());
		assertEquals(208, CMIDlet.canvas.getHeight());
		long frame = GameCanvas.frameStart;
		GameCanvas.keyBusy = true;
		frames();
		assertTrue(GameCanvas.frameStart > frame);
		assertFalse(GameCanvas.keyBusy);
	}

	@Test
	public void canvasIsBuiltWithoutPlatformName() {
		String platform = System.clearProperty("microedition.platform");
		synchronized (CMIDlet.canvas) {
			try {
				new GameCanvas();
			} finally {
				// Restores the property even if the constructor throws, so later tests still see
				// it.
				System.setProperty("microedition.platform", platform);
			}
		}
	}
}
