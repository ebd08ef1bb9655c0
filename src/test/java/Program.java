import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;

/**
 * Starts the real program once in this JVM (MicroEmulator without a window) and gives the tests
 * a sprite that records what the game shell does with it.
 */
public abstract class Program {
	@BeforeClass
	public static void start() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system",
				"--resizableDevice", "208", "208", "CMIDlet" });
		while (CMIDlet.canvas == null || !CMIDlet.canvas.isShown() || GameCanvas.frameStart == 0) {
			Thread.sleep(20);
		}
	}

	/** Lets the engine run a few frames. */
	static void frames() throws InterruptedException {
		Thread.sleep(200);
	}

	/** A sprite filled with one colour that records its messages and the clips it is drawn in. */
	static class Receiver extends Sprite {
		final int colour;
		final Vector messages = new Vector();
		final Vector clips = new Vector();

		Receiver(int colour, int left, int top, int right, int bottom, int... ids) {
			super(new Rect(left, top, right, bottom));
			this.colour = colour;
			for (int id : ids) {
				MessageQueue.listen(id, this);
			}
		}

		public void update(byte message) {
			messages.addElement(new Integer(message));
		}

		public void draw(Graphics graph, Rect clip) {
			clips.addElement(clip.left + "," + clip.top + "," + clip.right + "," + clip.bottom);
			graph.setClip(clip.left, clip.top, clip.width(), clip.height());
			graph.setColor(colour);
			graph.fillRect(bounds.left, bounds.top, bounds.width(), bounds.height());
		}

		/** The messages received since the last call, as "12 22". */
		String taken() {
			String text = messages.toString();
			messages.removeAllElements();
			return text.substring(1, text.length() - 1).replace(",", "");
		}
	}
}
