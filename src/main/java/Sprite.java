import javax.microedition.lcdui.Graphics;

/**
 * Obiekt ekranu (sprite)
 */
public abstract class Sprite {
	public Rect bounds;
	public byte state;
	public byte layer;
	public byte slot;
	public byte depth;
	public boolean enabled = true;
	public boolean needsPaint;

	/**
	 * Tworzenie sprita
	 */
	public Sprite(Rect bounds) {
		this.bounds = bounds;
	}

	/**
	 * Ustawianie stanu (obszar sprita do przerysowania)
	 */
	public void setState(byte state) {
		this.state = state;
		needsPaint = true;
		GameCanvas.addDirtyRect(bounds, layer, depth);
	}

	/**
	 * Umieszczenie sprita w slocie warstwy
	 */
	public void place(int slot, int layer) {
		this.slot = (byte) slot;
		this.layer = (byte) layer;
	}

	/**
	 * Zwolnienie sprita (koniec odbierania wiadomosci)
	 */
	public void release() {
		MessageQueue.remove(this);
	}

	/**
	 * Obsluga wiadomosci
	 */
	public abstract void update(byte message);

	/**
	 * Odrysowywanie sprita
	 */
	public abstract void draw(Graphics graph, Rect clip);
}
