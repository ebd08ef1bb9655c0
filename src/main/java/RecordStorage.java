import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Rekordy gry w RMS: zapis (1) i autozapis (2)
 */
public final class RecordStorage {
	public static RecordStore store;
	// Records written since the last flush, by record id; index 0 is unused.
	private static byte[][] pending = new byte[3][];

	/**
	 * Otwieranie magazynu rekordow (tworzony gdy go brak)
	 */
	public static void open() {
		try {
			store = RecordStore.openRecordStore("game", true);
			// A new store gets both records, empty, so that their ids are 1 and 2.
			while (store.getNumRecords() < 2) {
				store.addRecord(null, 0, 0);
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zapis rekordu (do magazynu przy flush)
	 */
	public static void write(int id, byte[] data) {
		pending[id] = copy(data);
	}

	/**
	 * Odczyt rekordu (pusta tablica gdy brak danych)
	 */
	public static byte[] read(int id) {
		byte[] data = copy(pending[id]);
		try {
			if (data == null) {
				data = store.getRecord(id);
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return data == null ? new byte[0] : data;
	}

	/**
	 * Kopia danych (gra dalej zmienia swoje dane po zapisie)
	 */
	private static byte[] copy(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] copy = new byte[data.length];
		System.arraycopy(data, 0, copy, 0, data.length);
		return copy;
	}

	/**
	 * Zapisywanie rekordow zmienionych od ostatniego flush
	 */
	public static void flush() {
		try {
			for (int id = 1; id < 3; id++) {
				if (pending[id] != null) {
					store.setRecord(id, pending[id], 0, pending[id].length);
					pending[id] = null;
				}
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
