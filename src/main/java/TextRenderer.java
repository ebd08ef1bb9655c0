import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Rysowanie tekstow (jeden bajt na znak)
 */
public final class TextRenderer {
	// The one-byte form of the texts: ASCII and the Polish letters.
	static final String ENCODING = "ISO-8859-2";
	private static final Font FONT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Rysowanie tekstu (lewy gorny rog w x, y)
	 */
	public static void drawText(byte[] text, int x, int y, Graphics g, int font) {
		g.setFont(FONT);
		g.setColor(0xFFFFFF);
		g.drawString(decode(text), x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Szerokosc tekstu w pikselach
	 */
	public static int textWidth(byte[] text, int font) {
		return FONT.stringWidth(decode(text));
	}

	/**
	 * Zamiana bajtow na znaki
	 */
	private static String decode(byte[] text) {
		try {
			return new String(text, ENCODING);
		} catch (UnsupportedEncodingException e) {
			return new String(text);
		}
	}
}
