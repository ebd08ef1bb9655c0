/**
 * Timery gry (20 sztuk)
 */
public final class TimerControl {
	public static long pausedTime;
	// A running timer holds its start time, a stopped one its reading.
	private static long[] times = new long[20];
	// One bit a timer; a set bit is a timer that is not running.
	private static int stopped = 0xFFFFF;

	/**
	 * Zatrzymanie wszystkich timerow
	 */
	public static void reset() {
		setOffset(0);
	}

	/**
	 * Bity timerow (ustawiony - timer zatrzymany)
	 */
	public static int getStoppedBits() {
		return stopped;
	}

	/**
	 * Zatrzymanie wszystkich timerow z przesunieciem odczytu
	 */
	public static void setOffset(int ms) {
		for (int i = 0; i < 20; i++) {
			times[i] = getMillis(i) + ms;
		}
		stopped = 0xFFFFF;
	}

	/**
	 * Uruchomienie timera od zera
	 */
	public static void startTimer(int i) {
		times[i] = System.currentTimeMillis();
		stopped &= ~(1 << i);
	}

	/**
	 * Wznowienie timera (czas pauzy sie nie liczy)
	 */
	public static void resumeTimer(int i) {
		// The reading kept while stopped goes on from now, so the pause is left out.
		times[i] = System.currentTimeMillis() - times[i];
		stopped &= ~(1 << i);
	}

	/**
	 * Odczyt timera w milisekundach
	 */
	public static long getMillis(int i) {
		if ((stopped & 1 << i) != 0) {
			return times[i];
		}
		return System.currentTimeMillis() - times[i];
	}
}
