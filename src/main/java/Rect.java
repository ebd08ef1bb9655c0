/**
 * Prostokat (prawa i dolna krawedz nie naleza do niego)
 */
public final class Rect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	/**
	 * Tworzenie prostokata
	 */
	public Rect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Szerokosc
	 */
	public int width() {
		return right - left;
	}

	/**
	 * Wysokosc
	 */
	public int height() {
		return bottom - top;
	}

	/**
	 * Sprawdzanie czy prostokaty maja wspolny piksel
	 */
	public boolean intersects(int l, int t, int r, int b) {
		// Edges are exclusive, so rectangles that only touch share no pixel.
		return left < r && l < right && top < b && t < bottom;
	}
}
