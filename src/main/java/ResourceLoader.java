/*
 * Loads resources bundled with the application by number. Images go through the platform's PNG
 * loader and give null when loading fails. Text and MIDI files are read whole from a class-path
 * stream into a byte array, under names built as /image<id>.png, /text<id>.txt and
 * /sound<kind>_<id>.mid.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Wczytywanie zasobow z pliku jar
 */
public final class ResourceLoader {

	/**
	 * Wczytywanie obrazka (null gdy go brak)
	 */
	public static Image loadImage(int id) {
		try {
			return Image.createImage("/image" + id + ".png");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Wczytywanie tekstu
	 */
	public static byte[] loadBytes(int id) {
		return read("/text" + id + ".txt");
	}

	/**
	 * Wczytywanie dzwieku (plik MIDI)
	 */
	public static byte[] loadSound(byte kind, int id) {
		return read("/sound" + kind + "_" + id + ".mid");
	}

	/**
	 * Wczytywanie pliku zasobu
	 */
	private static byte[] read(String name) {
		try {
			InputStream in = ResourceLoader.class.getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			// Copies up to 256 bytes a pass until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
