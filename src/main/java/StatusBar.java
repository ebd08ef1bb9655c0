import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * menadzer okna informacyjnego (status bar - dolny pasek)
 */
public final class StatusBar extends Sprite {
	public int selectedIndex;
	public int hintIndex;
	public int lastIndex;
	public byte leftSoftAction;
	public byte rightSoftAction;
	public byte fireAction;

	private byte phase = 0;
	int[][] cellGrid;
	int maxCount;
	private boolean visible = true;
	private Image barImage;

	private int drawOffset = 0;

	/**
	 * Tworzenie menadzera okna informacyjnego
	 */
	public StatusBar() {
		super(new Rect(0, 194, 208, 208));
		phase = 0;
		super.state = 0;
		barImage = ResourceLoader.loadImage(17);
	}

	/**
	 * Ustawianie danych okna informacyjnego (status bar - dolny pasek)
	 */
	public final void configure(int selIdx, byte leftSoftAction, byte fireAction,
								int hintIdx, byte rightSoftAction) {
		// A negative selIdx or hintIdx hides that text, because draw checks both for >= 0.
		selectedIndex = selIdx;
		this.leftSoftAction = leftSoftAction;
		lastIndex = -1;
		this.fireAction = fireAction;
		hintIndex = hintIdx;
		this.rightSoftAction = rightSoftAction;
		setState((byte) 20);
	}

	/**
	 * Update stanu okna(status bar - dolny pasek)
	 */
	public final void update(byte message) {
		setState((byte) 20);
	}

	/**
	 * Odrysowywanie okna informacyjnego (status bar - dolny pasek)
	 */
	public final void draw(Graphics graph, Rect clip) {
		// The clip always starts from the bar's own bounds. A non-null clip can only narrow it.
		if (clip == null) {
			graph.setClip(bounds.left, bounds.top,
						  bounds.width(), bounds.height());
		} else {
			graph.setClip(bounds.left, bounds.top,
						  bounds.width(), bounds.height());
			graph.clipRect(clip.left, clip.top,
						   clip.width(), clip.height());
		}

		// tryb debugowania
		if (GameEngine.debugScreen) {
			graph.setColor(0x000000);
			graph.fillRect(bounds.left, bounds.top,
						   bounds.width(), bounds.height());
			byte[] text = ResourceLoader.loadBytes(43);
			// Centres the debug text. Since bounds.left is 0, right is the full width; a 60-pixel
			// text starts at (208 - 60) >> 1 = 74.
			TextRenderer.drawText(text, (bounds.right -
				TextRenderer.textWidth(text, 0)) >> 1, bounds.top + 2, graph, 0);
			return;
		}

		// ignorowanie jesli nie trzeba rysowac
		if (!enabled) {
			return;
		}

		// pobranie tla
		if (barImage == null) {
			barImage = ResourceLoader.loadImage(17);
		}

		// With drawOffset -1, the second strip lands at x 103 and the decoration at 104 + (-1 <<
		// 1) = 102.
		drawOffset = - 1;
		graph.drawRegion(barImage, 0, 0, barImage.getWidth(),
				barImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_NONE,
				104, 201, Graphics.LEFT | Graphics.VCENTER);
		graph.drawRegion(barImage, 0, 0, barImage.getWidth(),
				barImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
				104 + drawOffset, 201, Graphics.RIGHT | Graphics.VCENTER);

		if (visible) {
			// panel wyboru
			if (selectedIndex >= 0) {
				Image barDeco = ResourceLoader.loadImage(18);
				graph.drawRegion(barDeco, 0, 0, barDeco.getWidth(),
						barDeco.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_NONE, 104 +
						(drawOffset << 1), 201, Graphics.HCENTER | Graphics.VCENTER);
				TextRenderer.drawText(
						ByteTranslator.translate(
						ResourceLoader.loadBytes(selectedIndex)),
						bounds.left + 1, bounds.top + 2, graph, 0);
			}

			// wskazowka
			if (hintIndex >= 0) {
				byte[] hintText = ByteTranslator.translate(ResourceLoader.
													loadBytes(hintIndex));
				// Right-aligned one pixel from the edge. A 40-pixel hint starts at 208 - 1 - 40 =
				// 167.
				TextRenderer.drawText(hintText, bounds.right - 1 -
						TextRenderer.textWidth(hintText, 0),
						bounds.top + 2, graph, 0);
			}

		}
	}

	/**
	 * Ustawianie widocznosci panelu
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
		setState((byte) 20);
	}
}
