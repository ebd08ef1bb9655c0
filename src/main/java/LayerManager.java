/**
 * Warstwy gry w wierszach slotow GameCanvas
 */
public final class LayerManager {
	public static int layerCount = 0;
	private static int[] layers = new int[10];
	private static boolean[] visible = new boolean[10];

	/**
	 * Dodanie warstwy (widocznej), zwraca jej wiersz
	 */
	public static int addLayer(int layer) {
		layers[layerCount] = layer;
		visible[layerCount] = true;
		return layerCount++;
	}

	/**
	 * Wiersz warstwy (-1 gdy nieznana)
	 */
	public static int indexOf(int layer) {
		for (int row = 0; row < layerCount; row++) {
			if (layers[row] == layer) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * Ustawianie widocznosci wiersza
	 */
	public static void setLayerVisible(int row, boolean shown) {
		visible[row] = shown;
	}

	/**
	 * Sprawdzanie widocznosci wiersza
	 */
	public static boolean isLayerVisible(int row) {
		return visible[row];
	}

	/**
	 * Usuniecie wszystkich warstw
	 */
	public static void clear() {
		layerCount = 0;
	}
}
