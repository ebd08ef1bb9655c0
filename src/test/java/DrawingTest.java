/*
 * Paints the running canvas into an off-screen 208×208 image and checks single pixels and the clip
 * rectangles that a sprite is drawn in. It covers the status bar and its texts, sprites in layers
 * ordered by depth, hidden layers, loose sprites and the debug bar. It also checks how marked
 * dirty rectangles are merged, split and capped before painting.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DrawingTest extends Program {
	final Image screen = Image.createImage(208, 208);

	int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masks off the alpha byte, so pixels compare as plain 0xRRGGBB values.
		return rgb[0] & 0xFFFFFF;
	}

	/** Whether the row of the bar at y holds a white pixel of text between x and right. */
	boolean text(int x, int right, int y) {
		for (; x < right; x++) {
			if (pixel(x, y) == 0xFFFFFF) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void barThenLayersByDepthAndLooseSprites() throws Exception {
		// Runs first (names in order): the first setStatus of a fresh start draws the bar alone.
		synchronized (CMIDlet.canvas) {
			GameCanvas.setStatus(43, (byte) 1, 43, (byte) 2);
			CMIDlet.canvas.paint(screen.getGraphics());
		}
		assertEquals(0x304070, pixel(80, 196));
		assertTrue(text(0, 70, 200));
		assertTrue(text(140, 208, 200));

		// The engine's frame waits for the canvas lock, so a frame cannot run between these steps.
		synchronized (CMIDlet.canvas) {
			int shown = LayerManager.addLayer(1);
			int hidden = LayerManager.addLayer(2);
			LayerManager.setLayerVisible(hidden, false);
			Receiver under = new Receiver(0xFF0000, 0, 0, 50, 50);
			Receiver over = new Receiver(0x00FF00, 25, 25, 75, 75);
			GameCanvas.setSpriteSlot(shown, over);
			GameCanvas.setSpriteSlot(shown, under);
			// Under gets depth 1 and over keeps 0. At (30,30), inside both, green is expected, so
			// the deeper sprite is drawn beneath.
			under.depth = 1;
			GameCanvas.setSpriteSlot(hidden, new Receiver(0x0000FF, 100, 0, 150, 50));
			GameCanvas.addSprite(new Receiver(0xFFFF00, 100, 100, 120, 120));
			GameCanvas.markAllDirty();
			CMIDlet.canvas.paint(screen.getGraphics());
		}
		assertEquals(0xFF0000, pixel(10, 10));
		assertEquals(0x00FF00, pixel(30, 30));
		// The blue sprite sits on a hidden layer, so the test expects white at this point, not
		// blue.
		assertEquals(0xFFFFFF, pixel(120, 10));
		assertEquals(0xFFFF00, pixel(110, 110));

		synchronized (CMIDlet.canvas) {
			// With debugScreen set, the bar is expected black at (10,200), with no text left of x
			// 60 but text between 60 and 148. The flag is cleared again so later paints are
			// normal.
			GameEngine.debugScreen = true;
			GameCanvas.dirty = true;
			CMIDlet.canvas.paint(screen.getGraphics());
			GameEngine.debugScreen = false;
		}
		assertEquals(0, pixel(10, 200));
		assertFalse(text(0, 60, 200));
		assertTrue(text(60, 148, 200));
	}

	/** Marks the regions (left, top, right, bottom, layer, depth each) and paints: the regions drawn. */
	String regions(int[][] marks) {
		// Resets the canvas, puts one full-screen sprite on a fresh layer and paints once, then
		// drops its clips. The result then holds only the regions painted for these marks, as
		// "l,t,r,b" joined by ", ".
		synchronized (CMIDlet.canvas) {
			GameCanvas.reset();
			GameCanvas.clearSpriteSlots(0, 0);
			GameCanvas.clearSpriteSlots(0, 1);
			Receiver all = new Receiver(0, 0, 0, 208, 208);
			GameCanvas.setSpriteSlot(LayerManager.addLayer(1), all);
			CMIDlet.canvas.paint(screen.getGraphics());
			all.clips.removeAllElements();
			for (int i = 0; i < marks.length; i++) {
				int[] m = marks[i];
				GameCanvas.addDirtyRect(new Rect(m[0], m[1], m[2], m[3]), (short) m[4], (short) m[5]);
			}
			CMIDlet.canvas.paint(screen.getGraphics());
			String drawn = all.clips.toString();
			return drawn.substring(1, drawn.length() - 1);
		}
	}

	@Test
	public void dirtyRegionsMergeSplitAndCap() {
		// The same rectangle at two depths gives one region. A rectangle inside another, in either
		// order, leaves only the outer one.
		assertEquals("0,0,10,10", regions(new int[][] { { 0, 0, 10, 10, 0, 0 }, { 0, 0, 10, 10, 0, 1 } }));
		assertEquals("0,0,20,20", regions(new int[][] { { 0, 0, 20, 20, 1, 0 }, { 5, 5, 10, 10, 1, 0 } }));
		assertEquals("0,0,20,20", regions(new int[][] { { 5, 5, 10, 10, 1, 0 }, { 0, 0, 20, 20, 1, 0 } }));
		// On overlap, the second rectangle (10,10,30,30) stays whole. The first is cut into its
		// parts outside it: the strip 0,0,20,10 and the strip 0,10,10,20.
		assertEquals("0,0,20,10, 0,10,10,20, 10,10,30,30",
				regions(new int[][] { { 0, 0, 20, 20, 1, 0 }, { 10, 10, 30, 30, 1, 0 } }));
		int[][] many = new int[60][];
		for (int i = 0; i < 60; i++) {
			many[i] = new int[] { i * 3, 0, i * 3 + 2, 2, 1, 0 };
		}
		// Sixty 2×2 squares 3 px apart, none touching, still give only 50 regions.
		assertEquals(50, regions(many).split(", ").length);
	}
}
