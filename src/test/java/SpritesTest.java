/*
 * Exercises sprite slots on one layer row: filling them, looking a sprite up by layer id, and
 * replacing a sprite, which drops its message registrations. It also covers freeing and clearing
 * slots, loose sprites outside any layer, and a full reset that empties the layers and the
 * receivers.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SpritesTest extends Program {
	@Test
	public void slotsIdsLooseSpritesAndReset() throws Exception {
		synchronized (CMIDlet.canvas) {
			int row = LayerManager.addLayer(7);
			Receiver a = new Receiver(0, 0, 0, 10, 10, 30);
			Receiver b = new Receiver(0, 0, 0, 10, 10, 30);
			Receiver c = new Receiver(0, 0, 0, 10, 10);
			GameCanvas.setSpriteSlot(row, a);
			GameCanvas.setSpriteSlot(row, b);
			// b, slotted after a, comes back in slot 0 and a in slot 1. getSprite takes the layer
			// id, 7, not the row.
			assertEquals(0, GameCanvas.allocateSlot(b));
			assertEquals(1, GameCanvas.allocateSlot(a));
			assertSame(b, GameCanvas.getSprite(7, 0));
			assertSame(a, GameCanvas.getSprite(7, 1));
			assertNull(GameCanvas.getSprite(8, 0));

			// The replaced sprite is released: it receives nothing more.
			GameCanvas.replaceSprite(b, c, false);
			assertSame(c, GameCanvas.getSprite(7, 0));
			assertEquals(1, MessageQueue.counts[30]);
			assertSame(a, MessageQueue.get(30, 0));

			GameCanvas.releaseSlots(row, 1);
			assertEquals(1, GameCanvas.allocateSlot(c));
			GameCanvas.clearSpriteSlots(0, row);
			assertEquals(0, GameCanvas.slotFill[row]);
			assertEquals(0, MessageQueue.counts[30]);

			Receiver d = new Receiver(0, 0, 0, 10, 10, 31);
			Receiver e = new Receiver(0, 0, 0, 10, 10);
			GameCanvas.addSprite(d);
			GameCanvas.addSprite(e);
			// A loose sprite gets layer -1; e, added second, has slot 1.
			assertEquals(-1, e.layer);
			assertEquals(1, e.slot);
			GameCanvas.removeLastSprite();
			d.needsPaint = e.needsPaint = false;
			// After removeLastSprite, only d is still marked by markAllDirty.
			GameCanvas.markAllDirty();
			assertTrue(d.needsPaint);
			assertFalse(e.needsPaint);

			GameCanvas.reset();
			d.needsPaint = false;
			GameCanvas.markAllDirty();
			assertFalse(d.needsPaint);
			assertEquals(-1, LayerManager.indexOf(7));
			assertEquals(0, MessageQueue.counts[31]);
		}
	}
}
