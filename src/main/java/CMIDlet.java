/*
 * Starts the game once and shares the engine and canvas through static fields. It also pauses or
 * resumes play when calls to updateIdleState come far apart or close together, and on destroy it
 * saves progress and closes the record store. appState is -1 while starting, 0 when running and 2
 * while shutting down. Both idle branches do nothing once it is 2.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * Punkt wejścia aplikacji
 */
public class CMIDlet extends MIDlet {
	public static GameEngine gameEngine;
	public static GameCanvas canvas;
	public static CMIDlet midlet = null;

	private static boolean stopped = false;
	private static int elapsed = -1;
	private static long startTime = System.currentTimeMillis();
	public static int appState = 0;

	/**
	 * Wywoływane przy starcie aplikacji
	 */
	public void startApp() {
		// The null check keeps a later startApp call, such as one after a pause, from building a
		// second engine and thread.
		if (midlet == null) {
			appState = -1;
			midlet = this;

			canvas = GameCanvas.getInstance();
			gameEngine = GameEngine.create();
			new Thread(gameEngine).start();
			appState = 0;
			Display.getDisplay( this ).setCurrent( canvas );
			canvas.setFullScreenMode( true );
		}
	}

	public void pauseApp() { }

	private static final int SHORT_PAUSE_MILLIS = 3000;

	/**
	 * rozpoznawanie dezaktywacji
	 */
	public static final void updateIdleState() {
		if (elapsed < 0) {
			elapsed = elapsedMillis();
			return;
		}
		int now = elapsedMillis();
		if (!stopped) {
			// A gap of more than 3000 ms between two calls pauses the game, and a later gap under
			// that resumes it. For example, calls at 1000 and 5000 ms differ by 4000, so the game
			// pauses.
			if (now - elapsed > SHORT_PAUSE_MILLIS) {
				if (!stopped && appState != 2) {
					stopped = true;
					if (midlet != null) {
						GameCanvas.pauseGame();
					}
				}
			}
		} else if (now - elapsed < SHORT_PAUSE_MILLIS) {

			if (stopped && appState != 2) {
				stopped = false;
                CMIDlet.canvas.resumeGame();
			}
		}
		elapsed = now;
	}

	private static int elapsedMillis() {
		return (int) (System.currentTimeMillis() - startTime);
	}

	/**
	 * Zamykanie aplikacji
	 */
	public void destroyApp(boolean unconditional) {
		appState = 2;
		gameEngine.audio.stopSound();
		GameEngine.saveGame(gameEngine.data);
		RecordStorage.flush();
		try {
			RecordStorage.store.closeRecordStore();
		} catch (RecordStoreException ex) { }
		this.notifyDestroyed();
	}
}
