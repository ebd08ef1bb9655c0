/**
 * Silnik gry (petla klatek)
 */
public final class GameEngine implements Runnable {
	public static boolean debugScreen = false;
	public static boolean is5500 = false;
	public static boolean paused = false;
	public static boolean needsRestart = false;
	public static boolean needsLoad = false;

	private static final int FRAME_MILLIS = 50;

	public SoundManager audio;
	public byte[] data;
	public boolean numpadMode = false;

	/**
	 * Tworzenie silnika (po utworzeniu ekranu gry)
	 */
	public static GameEngine create() {
		SoundManager.initVolumes();
		GameEngine engine = new GameEngine();
		engine.audio = new SoundManager();
		RecordStorage.open();
		engine.data = RecordStorage.read(1);
		return engine;
	}

	/**
	 * Petla klatek (do zamkniecia aplikacji)
	 */
	public void run() {
		boolean wasPaused = false;
		while (CMIDlet.appState != 2) {
			GameCanvas.frameStart = System.currentTimeMillis();
			CMIDlet.updateIdleState();
			if (paused) {
				if (!wasPaused) {
					RecordStorage.write(2, data);
				}
				// Set here, not read again from paused, which the event thread may set meanwhile.
				wasPaused = true;
				if (!GameCanvas.hidden) {
					paused = false;
					wasPaused = false;
				}
			}
			// resumeGame and onStarKey set a flag before posting 46, so data is loaded before
			// the message is delivered.
			if (needsRestart || needsLoad) {
				data = RecordStorage.read(needsRestart ? 1 : 2);
				needsRestart = false;
				needsLoad = false;
			}
			if (!paused) {
				CMIDlet.canvas.updateSprites();
			}
			if (GameCanvas.dirty) {
				CMIDlet.canvas.repaint();
				CMIDlet.canvas.serviceRepaints();
			}
			GameCanvas.keyBusy = false;
			GameCanvas.sleepUntil(FRAME_MILLIS);
		}
	}

	/**
	 * Zapis gry (zapisywany w RMS przy zamknieciu)
	 */
	public static void saveGame(byte[] data) {
		RecordStorage.write(1, data);
	}

	/**
	 * Sprawdzanie czy jest zapis gry
	 */
	public boolean hasSave() {
		return RecordStorage.read(1).length > 0;
	}

	/**
	 * Sprawdzanie czy jest autozapis
	 */
	public boolean hasAutoSave() {
		return RecordStorage.read(2).length > 0;
	}

	/**
	 * Sprawdzanie trybu klawiatury numerycznej
	 */
	public boolean isNumpadMode() {
		return numpadMode;
	}

	/**
	 * Wczytanie zapisu klawiszem *
	 */
	public void onStarKey() {
		needsRestart = true;
		MessageQueue.post(46);
	}
}
