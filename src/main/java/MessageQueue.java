import java.util.Vector;

/**
 * Kolejka wiadomosci i ich odbiorcy
 */
public final class MessageQueue {
	public static int[] counts = new int[128];
	private static Vector[] receivers = new Vector[128];
	private static Vector queue = new Vector();

	static {
		for (int id = 0; id < 128; id++) {
			receivers[id] = new Vector();
		}
	}

	/**
	 * Wstawianie wiadomosci do kolejki
	 */
	public static synchronized void post(int id) {
		// A queued -1 would end the drain in updateSprites early, so negative ids are dropped.
		if (id >= 0) {
			queue.addElement(new Integer(id));
		}
	}

	/**
	 * Wstawianie wiadomosci jesli klawisz czeka w kolejce
	 */
	public static synchronized void post(int key, int id) {
		if (queue.contains(new Integer(key))) {
			post(id);
		}
	}

	/**
	 * Pobranie najstarszej wiadomosci (-1 gdy brak)
	 */
	public static synchronized int next() {
		if (queue.isEmpty()) {
			return -1;
		}
		Integer id = (Integer) queue.elementAt(0);
		queue.removeElementAt(0);
		return id.intValue();
	}

	/**
	 * Rejestracja odbiorcy wiadomosci
	 */
	public static synchronized void listen(int id, Sprite sprite) {
		receivers[id].addElement(sprite);
		counts[id]++;
	}

	/**
	 * Pobranie odbiorcy wiadomosci
	 */
	public static synchronized Sprite get(int id, int i) {
		return (Sprite) receivers[id].elementAt(i);
	}

	/**
	 * Usuniecie odbiorcy ze wszystkich wiadomosci
	 */
	static synchronized void remove(Sprite sprite) {
		for (int id = 0; id < 128; id++) {
			while (receivers[id].removeElement(sprite)) {
				counts[id]--;
			}
		}
	}

	/**
	 * Czyszczenie kolejki i odbiorcow
	 */
	public static synchronized void clear() {
		queue.removeAllElements();
		for (int id = 0; id < 128; id++) {
			receivers[id].removeAllElements();
			counts[id] = 0;
		}
	}
}
