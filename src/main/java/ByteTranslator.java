import java.io.UnsupportedEncodingException;

/**
 * Zamiana tekstow zasobow (UTF-8) na jeden bajt na znak
 */
public final class ByteTranslator {

	/**
	 * Zamiana tekstu UTF-8 na postac rysowana przez TextRenderer
	 */
	public static byte[] translate(byte[] text) {
		try {
			return new String(text, "UTF-8").getBytes(TextRenderer.ENCODING);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
