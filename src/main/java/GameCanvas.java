/*
 * Draws the game screen from sprites held in ten layers of fifty slots each, plus a list of up to
 * twenty sprites drawn around one chosen layer, and turns key presses into action ids posted to
 * MessageQueue. Changes are recorded as dirty rectangles in rectBuffer. paint redraws whole any
 * sprite flagged needsPaint, clips every other sprite to each dirty rectangle it must refresh, and
 * then empties the buffer. All state is static and shared, and CMIDlet.updateIdleState calls
 * pauseGame and resumeGame besides the hide and show callbacks. Pausing stores the pause start and
 * the stopped timer bits, which resuming reads back.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Ekran rozgrywki
 */
public final class GameCanvas extends Canvas {
	private static GameCanvas instance;
	/**
	 * Each layer has fifty sprite slots, and slotFill gives how many are in use; within a layer,
	 * each sprite's depth decides its draw order.
	 */
	static Sprite[][] spriteSlots;
	/**
	 * For each layer, this holds the ids handed out by allocateSlot, each mapped to a slot index;
	 * slotCounts gives the next free id.
	 */
	static byte[][] slotIndexes;
	static int[] slotCounts;
	static int[] slotFill;
	/**
	 * Holds up to twenty sprites placed with layer -1. currentLayer decides where paint draws
	 * them: 9999 puts them below every layer, -1 above all layers, and any other value right after
	 * that layer index.
	 */
	private static Sprite[] sprites;
	private static int spriteCount;
	public static int currentLayer = -1;
	private static long pauseStart;
	public static long frameStart;
	/**
	 * Starts true, so nothing is painted before the first showNotify.
	 */
	static boolean hidden = true;
	static int savedFlags;
	public static boolean dirty = false;
	public static StatusBar statusBar;
	private static boolean firstShow = true;
	
	// [0] = liczba prostokatow, dalej po 6 wartosci na prostokat:
	// left, top, right, bottom, warstwa, glebokosc
	private static final short[] rectBuffer = new short[301];
	
	static boolean inputLocked = false;
	/**
	 * Set by a mapped key press; while it is true, keyPressed ignores further keys.
	 */
	static boolean keyBusy = false;
	private static byte[] ignoredKeys = { -10, -105, -104, -23, -100, -101, -102, -103 };

	
	/**
	 * rejestracja obszaru do przerysowania
	 */
	public static void addDirtyRect(Rect src, short layerDepth, short screenDepth) {
		// At most 50 rectangles fit the 301-entry buffer (1 + 50 * 6). Once the buffer is full, a
		// new area is dropped and dirty is not set.
		if (rectBuffer[0] >= 50) {
			return;
		}

		boolean merged = false;
		// Only entries present at the start are compared; pieces appended during the loop are not
		// examined again in this call.
		short total = rectBuffer[0];

		int newLeft = 0;
		int newRight = 0;
		int newTop = 0;
		int newBottom = 0;

		int extraLeft = 0;
		int extraRight = 0;
		int extraTop = 0;
		short extraBottom = 0;

		for (int idx = 0; idx < total; idx++) {
			int offset = 1 + idx * 6;
			short bLeft = rectBuffer[offset];
			short bTop = rectBuffer[(offset + 1)];
			short bRight = rectBuffer[(offset + 2)];
			short bBottom = rectBuffer[(offset + 3)];

			// An identical rectangle only raises the stored layer and depth to the larger of the
			// two values.
			if ((bLeft == src.left) && (bTop == src.top) &&
					(bRight == src.right) && (bBottom == src.bottom)) {

				if (rectBuffer[(offset + 4)] < layerDepth) {
					rectBuffer[(offset + 4)] = layerDepth;
				}
				if (rectBuffer[(offset + 5)] < screenDepth) {
					rectBuffer[(offset + 5)] = screenDepth;
				}

				return;
			}


			boolean used = false;
			boolean split = false;

			// On overlap, either the stored entry is cut down to its part outside src, or src is
			// shrunk to its part outside the entry. When one cut is not enough, the second
			// leftover piece of the entry is kept as the extra rectangle.
			if (src.intersects(bLeft, bTop, bRight, bBottom)) {

				if (src.left < bLeft) {
					if (src.top < bTop) {
						if (src.bottom < bBottom) {
							if (src.right < bRight) {
								newLeft = src.right;
								newTop = bTop;
								newRight = bRight;
								newBottom = src.bottom;

								used = true;
								split = true;
								extraLeft = bLeft;
								extraTop = src.bottom;
								extraRight = bRight;
								extraBottom = bBottom;
							} else {
								newLeft = bLeft;
								newTop = src.bottom;
								newRight = bRight;
								newBottom = bBottom;

								used = true;
							}
						} else if (src.right < bRight) {
							newLeft = src.right;
							newTop = bTop;
							newRight = bRight;
							newBottom = bBottom;

							used = true;
						} else {
							// src covers this stored rectangle completely, so the entry is
							// overwritten with src, and merged stops src from being appended
							// again.
							newLeft = src.left;
							newTop = src.top;
							newRight = src.right;
							newBottom = src.bottom;

							used = true;
							merged = true;
						}

					} else if (src.bottom < bBottom) {
						if (src.right < bRight) {
							// src sticks out only to the left of the entry, so it is shrunk to
							// that strip and compared against the later entries in that form.
							src = new Rect(src.left, src.top, bLeft, src.bottom);
						} else {
							newLeft = bLeft;
							newTop = bTop;
							newRight = bRight;
							newBottom = src.top;

							used = true;
							split = true;
							extraLeft = bLeft;
							extraTop = src.bottom;
							extraRight = bRight;
							extraBottom = bBottom;
						}

					} else if (src.right < bRight) {
						newLeft = bLeft;
						newTop = bTop;
						newRight = bRight;
						newBottom = src.top;

						used = true;
						split = true;
						extraLeft = src.right;
						extraTop = src.top;
						extraRight = bRight;
						extraBottom = bBottom;
					} else {
						newLeft = bLeft;
						newTop = bTop;
						newRight = bRight;
						newBottom = src.top;

						used = true;
					}

				} else if (src.top < bTop) {
					if (src.bottom < bBottom) {
						if (src.right < bRight) {
							// src sticks out only above the entry, so it keeps just the strip
							// above bTop.
							src = new Rect(src.left, src.top, src.right, bTop);
						} else {
							newLeft = bLeft;
							newTop = bTop;
							newRight = src.left;
							newBottom = src.bottom;

							used = true;
							split = true;
							extraLeft = bLeft;
							extraTop = src.bottom;
							extraRight = bRight;
							extraBottom = bBottom;
						}
					} else if (src.right < bRight) {
						newLeft = bLeft;
						newTop = bTop;
						newRight = src.left;
						newBottom = bBottom;

						used = true;
						split = true;
						extraLeft = src.right;
						extraTop = bTop;
						extraRight = bRight;
						extraBottom = bBottom;
					} else {
						newLeft = bLeft;
						newTop = bTop;
						newRight = src.left;
						newBottom = bBottom;

						used = true;
					}
				} else if (src.bottom < bBottom) {
					// src lies inside the stored rectangle here, so nothing new is recorded.
					if (src.right < bRight) {
						return;
					}

					// src sticks out only to the right, so only its part right of bRight is kept.
					src = new Rect(bRight, src.top, src.right,
							src.bottom);
				} else if (src.right < bRight) {
					// src sticks out only below, so only its part under bBottom is kept.
					src = new Rect(src.left, bBottom, src.right,
							src.bottom);
				} else {
					// Here src overlaps the entry's lower right. With stored (0,0,100,100) and src
					// (50,50,150,150), the entry becomes the top strip (0,0,100,50), the extra
					// piece (0,50,50,100) is appended, and src is appended after the loop.
					newLeft = bLeft;
					newTop = bTop;
					newRight = bRight;
					newBottom = src.top;

					used = true;
					split = true;
					extraLeft = bLeft;
					extraTop = src.top;
					extraRight = src.left;
					extraBottom = bBottom;
				}

				// A cut that leaves zero width or height keeps the entry as it was. A kept entry
				// takes the larger of its own and the new layer and depth.
				if ((used) && (newLeft != newRight) &&
						(newTop != newBottom)) {
					rectBuffer[offset] = (short) newLeft;
					rectBuffer[(offset + 1)] = (short) newTop;
					rectBuffer[(offset + 2)] = (short) newRight;
					rectBuffer[(offset + 3)] = (short) newBottom;

					if (rectBuffer[(offset + 4)] < layerDepth) {
						rectBuffer[(offset + 4)] = layerDepth;
					}
					if (rectBuffer[(offset + 5)] < screenDepth) {
						rectBuffer[(offset + 5)] = screenDepth;
					}
				}

				// The extra piece inherits the entry's layer and depth, and it is added only while
				// fewer than 49 entries are stored.
				if ((split) && (extraLeft != extraRight) &&
						(extraTop != extraBottom) &&
						(rectBuffer[0] + 1 < 50)) {
					int nOffset = 1 + rectBuffer[0] * 6;

					rectBuffer[nOffset] = (short) extraLeft;
					rectBuffer[(nOffset + 1)] = (short) extraTop;
					rectBuffer[(nOffset + 2)] = (short) extraRight;
					rectBuffer[(nOffset + 3)] = (short) extraBottom;

					rectBuffer[(nOffset + 4)] =
						rectBuffer[(offset + 4)];
					rectBuffer[(nOffset + 5)] =
						rectBuffer[(offset + 5)];
					rectBuffer[0]++;
				}
			}
		}
		
		// src, possibly shrunk in the loop, is appended with the caller's layer and depth unless
		// it replaced an entry.
		if ((!merged) && (rectBuffer[0] < 50)) {
			int offset = 1 + rectBuffer[0] * 6;
			rectBuffer[offset] = (short) src.left;
			rectBuffer[(offset + 1)] = (short) src.top;
			rectBuffer[(offset + 2)] = (short) src.right;
			rectBuffer[(offset + 3)] = (short) src.bottom;

			rectBuffer[(offset + 4)] = layerDepth;
			rectBuffer[(offset + 5)] = screenDepth;

			rectBuffer[0]++;
		}

		dirty = true;
	}

	/**
	 * A sprite is redrawn in a dirty rectangle only when the two overlap and the rectangle's layer
	 * or depth exceeds the sprite's. For example, a rectangle with layer 2 and depth 0 against a
	 * sprite with layer 3 and depth 1 gives false.
	 */
	private static boolean intersectsRect(Sprite sprite, int index) {
		int offset = 1 + index * 6;
		if (((rectBuffer[(offset + 4)] <= sprite.layer) &&
				(rectBuffer[(offset + 5)] <= sprite.depth)) ||
				(!(sprite.bounds.intersects(rectBuffer[offset],
				rectBuffer[(offset + 1)],
				rectBuffer[(offset + 2)],
				rectBuffer[(offset + 3)])))) {
			return false;
		}
		return true;
	}

	/**
	 * Copies one buffer entry out as a new rectangle, which serves as the clip for a partial
	 * redraw.
	 */
	private static Rect getRect(int index) {
		int offset = 1 + index * 6;
		return new Rect(rectBuffer[offset], rectBuffer[(offset + 1)],
						rectBuffer[(offset + 2)], rectBuffer[(offset + 3)]);
	}

	public static GameCanvas getInstance() {
		if (instance == null) instance = new GameCanvas();
		return instance;
	}

	/**
	 * Allocates the ten layers of fifty slots and the twenty-entry sprite list, and starts with no
	 * dirty areas. The status bar gets every index and action set to -1, which hides both of its
	 * texts.
	 */
	GameCanvas() {
		TimerControl.reset();
		slotFill = new int[10];
		slotCounts = new int[10];

		spriteSlots = new Sprite[10][];
		slotIndexes = new byte[10][];

		for (int idx = 0; idx < 10; idx++) {
			spriteSlots[idx] = new Sprite[50];
			slotIndexes[idx] = new byte[50];
			slotCounts[idx] = 0;
		}

		for (int idx = 0; idx < 10; idx++) {
			slotFill[idx] = 0;
		}

		sprites = new Sprite[20];
		spriteCount = 0;
		currentLayer = -1;

		statusBar = new StatusBar();
		statusBar.configure(-1, (byte) - 1, (byte) - 1, - 1, (byte) - 1);

		dirty = false;
		rectBuffer[0] = 0;
		statusBar.needsPaint = false;

		
		// Sets GameEngine.is5500 from the microedition.platform property; SoundManager.initVolumes
		// reads that flag to choose its volume pair.
		String platform = System.getProperty("microedition.platform");
		if (platform != null && platform.startsWith("Nokia") && platform.startsWith("Nokia5500"))
			GameEngine.is5500 = true;
	}

	/**
	 * Dodanie sprita do tablicy spritow
	 */
	public static void addSprite(Sprite s) {
		// There is no bounds check: the list holds 20 sprites, and a 21st throws
		// ArrayIndexOutOfBoundsException.
		sprites[spriteCount] = s;
		s.place(spriteCount, -1);
		spriteCount++;
	}
	
	/**
	 * Usuniecie ostatniego elementu sprita
	 */
	public static void removeLastSprite() {
		// Requires at least one sprite in the list; that sprite gets state 20 before it is
		// dropped.
		sprites[(spriteCount - 1)].setState((byte) 20);
		sprites[(spriteCount - 1)] = null;
		spriteCount--;
	}
	
	/**
	 * Usuniecie wszystkich spritow
	 */
	public static void removeAllSprites() {
		for (int idx = spriteCount; --idx >= 0;) {
			sprites[idx].setState((byte) 20);
			sprites[idx] = null;
		}
		spriteCount = 0;
	}

	/**
	 * Czyszczenie tablicy sprites 
	 * 
	 * @param start poczatek
	 * @param layerIndex warstwa
	 */
	public static void clearSpriteSlots(int start, int layerIndex) { 
		// Sprites from start to the end of the layer get state 50 and are released. The layer's
		// fill is then cut back to start, so later setSpriteSlot calls reuse those slots.
		for (int idx = start; idx < slotFill[layerIndex]; idx++) {
			if (spriteSlots[layerIndex][idx] != null) {
				spriteSlots[layerIndex][idx].setState((byte) 50);
				spriteSlots[layerIndex][idx].release();
				spriteSlots[layerIndex][idx] = null;
			}
		}
		slotFill[layerIndex] = start;	
	}

	/**
	 * Ustawienie sprite w slocie
	 * 
	 * @param layerIndex warstwa
	 * @param sprite sprite
	 */
	public static void setSpriteSlot(int layerIndex, Sprite sprite) { 
		// A null sprite, or a layer already holding 50, is ignored without any error.
		if (sprite == null) {
			return;
		}
		if (slotFill[layerIndex] >= spriteSlots[layerIndex].length) {
			return;
		}
		spriteSlots[layerIndex][slotFill[layerIndex]] = sprite;
		sprite.place(slotFill[layerIndex], layerIndex);
		slotFill[layerIndex] += 1;
	}

	/**
	 * Podmiana sprita 
	 * 
	 * @param oldSprite stary
	 * @param newSprite nowy
	 */
	public static void replaceSprite(Sprite oldSprite, Sprite newSprite,
			boolean arg) { 
		// The new sprite takes over the old one's layer and slot. The old occupant gets state 20
		// and is released, and the fill counts stay unchanged.
		byte layerIndex = oldSprite.layer;
		byte spriteIndex = oldSprite.slot;
		if (spriteSlots[layerIndex][spriteIndex] != null) {
			spriteSlots[layerIndex][spriteIndex].setState((byte) 20);
			spriteSlots[layerIndex][spriteIndex].release();
		}
		spriteSlots[layerIndex][spriteIndex] = newSprite;
		newSprite.place(spriteIndex, layerIndex);
	}

	/**
	 * Alokacja slotu 
	 * 
	 * @param sprite sprite
	 * @return index
	 */
	public static byte allocateSlot(Sprite sprite) { 		
		// Ids are handed out in order, so an id can differ from its slot index. For example, a
		// sprite in slot 7 that is the first allocated on its layer gets id 0, and getSprite finds
		// it through slotIndexes.
		slotIndexes[sprite.layer][slotCounts[sprite.layer]] = sprite.slot;
		slotCounts[sprite.layer] += 1;
		return (byte) (slotCounts[sprite.layer] - 1);
	}

	/**
	 * Zwolnienie slotu 
	 * 
	 * @param layerIndex warstwa
	 * @param count liczba slotow
	 */
	public static void releaseSlots(int layerIndex, int count) { 
		// Frees the most recently handed out ids of a layer by lowering the count only; a negative
		// count is ignored.
		if (count < 0) {
			return;
		}
		slotCounts[layerIndex] -= count;
	}

	/**
	 * Pobranie sprita 
	 * 
	 * @param layer warstwa
	 * @param id identyfikator
	 * @return sprite (jesli znaleziony)
	 */
	public static Sprite getSprite(int layer, int id) { 
		int layerIndex;
		// The public layer value is first mapped to a layer index, and an unknown layer gives
		// null.
		if ((layerIndex = LayerManager.indexOf(layer)) < 0) {
			return null;
		}
		return spriteSlots[layerIndex][slotIndexes[layerIndex][id]];
	}

	/**
	 * Resetowanie ustawien (reset)
	 */
	public static void reset() {
		removeAllSprites();
		LayerManager.clear();
		MessageQueue.clear();
		currentLayer = -1;
		dirty = true;
		inputLocked = false;
	}

	/**
	 * Update stanu spritow i panelu informacyjnego
	 */
	public final synchronized void updateSprites() {
		// Each call posts the status bar's right soft, left soft and fire actions under ids 17, 16
		// and 18, which are the ids keyPressed uses for those keys.
		MessageQueue.post(17, statusBar.rightSoftAction);
		MessageQueue.post(16, statusBar.leftSoftAction);
		MessageQueue.post(18, statusBar.fireAction);

		byte message;
		while ((message = (byte) MessageQueue.next()) != -1) {

			// Receivers are copied first, so each update in this round runs against the list as it
			// stood before the first of them.
			Sprite[] receivers = new Sprite[MessageQueue.counts[message]];
			for (int idx = 0; idx < MessageQueue.counts[message]; idx++) {
				receivers[idx] = MessageQueue.get(message, idx);
			}

			for (int idx = 0; idx < receivers.length; idx++) {
				if (receivers[idx] != null) {
					receivers[idx].update(message);
				}
			}
		}

	}

	/**
	 * System Sleep 
	 */
	public static void sleepUntil(long millis) {
		// Yields while the time since frameStart is above 0 and below millis. If the clock is at
		// or before frameStart, the method returns at once.
		while (System.currentTimeMillis() - frameStart > 0L &&
				System.currentTimeMillis() - frameStart < millis) {
			Thread.yield();
		}
	}

	/**
	 * Ustawienie konfiguracji panelu informacyjnego (status bar)
	 */
	public static void setStatus(int selIdx, byte action,
								 int hintIdx, byte back) {
		// action goes to left soft and fire, back to right soft; hintIdx becomes the hint.
		statusBar.configure(selIdx, action, action, hintIdx, back);
	}

	/**
	 * Ustawianie blokady inputu
	 */
	public static void setInputLocked(boolean locked) {
		// Locking input also hides the status bar texts, because draw shows them only while the
		// bar is visible.
		inputLocked = locked;
		statusBar.setVisible(!locked);
	}

	/**
	 * Odrysowywanie zawartosci ekranu
	 */
	protected final synchronized void paint(Graphics graphics) {
		// A hidden screen, or a frame with nothing dirty, is skipped.
		if (!dirty || hidden) {
			return;
		}
		dirty = false;
		// Layer 9999 puts the list sprites under all layers.
		if ((currentLayer == 9999) && (spriteCount > 0)) {
			for (int idx = 0; idx < spriteCount; idx++) {
				// A sprite flagged needsPaint is drawn whole once and its flag is cleared; any
				// other sprite is clipped to each dirty rectangle that intersectsRect selects.
				if (sprites[idx].needsPaint) {
					sprites[idx].draw(graphics,
							sprites[idx].bounds);
					sprites[idx].needsPaint = false;
				} else {
					for (int rectIndex = 0; rectIndex < rectBuffer[0]; rectIndex++) {
						if (intersectsRect(sprites[idx], rectIndex)) {
							sprites[idx].draw(graphics, getRect(rectIndex));
						}
					}
				}
			}
		}
		for (int idx = 0; idx < LayerManager.layerCount; idx++) {
			if (LayerManager.isLayerVisible(idx)) {
				// Depths run from slotFill - 1 down to 0, so depth 0 is painted last and ends up
				// on top. A sprite whose depth is slotFill or more is never visited.
				for (int sublayerIndex = slotFill[idx];
					 --sublayerIndex >= 0;) {
		
					for (int spriteIndex = 0; spriteIndex < slotFill[idx];
						 spriteIndex++) {
						if ((spriteSlots[idx][spriteIndex] != null) &&
								(spriteSlots[idx][spriteIndex].
								depth == sublayerIndex)) {
							if (spriteSlots[idx][spriteIndex].needsPaint) {
								spriteSlots[idx][spriteIndex].
										draw(graphics,
										spriteSlots[idx][
										spriteIndex].bounds);
								spriteSlots[idx][spriteIndex].
										needsPaint = false;
							} else {
								for (int rectIndex = 0; rectIndex < rectBuffer[0]; rectIndex++) {
									if (intersectsRect(
											spriteSlots[idx][spriteIndex], rectIndex)) {
										spriteSlots[idx][spriteIndex].
												draw(graphics,
												getRect(rectIndex));
									}
								}
							}
						}
					}
				}
			}
			// List sprites are drawn right after the layer matching currentLayer, above it and
			// below the layers that follow.
			if (currentLayer == idx) {
				for (int spriteIndex = 0; spriteIndex < spriteCount; spriteIndex++) {
					if (sprites[spriteIndex].needsPaint) {
						sprites[spriteIndex].draw(graphics,
								sprites[spriteIndex].bounds);
						sprites[spriteIndex].needsPaint = false;
					} else {
						for (int rectIndex = 0; rectIndex < rectBuffer[0]; rectIndex++) {
							if (intersectsRect(sprites[spriteIndex], rectIndex)) {
								sprites[spriteIndex].draw(graphics, getRect(rectIndex));
							}
						}
					}
				}
			}

		}
		// currentLayer -1 puts the list sprites above every layer.
		if ((currentLayer == -1) && (spriteCount > 0)) {
			for (int idx = 0; idx < spriteCount; idx++) {
				if (sprites[idx].needsPaint) {
					sprites[idx].draw(graphics,
							sprites[idx].bounds);
					sprites[idx].needsPaint = false;
				} else {
					for (int rectIndex = 0; rectIndex < rectBuffer[0]; rectIndex++) {
						if (intersectsRect(sprites[idx], rectIndex)) {
							sprites[idx].draw(graphics, getRect(rectIndex));
						}
					}
				}
			}
		}

		// When flagged, the status bar is painted last, over everything else.
		if (statusBar.needsPaint) {
			statusBar.draw(graphics, statusBar.bounds);
		}

		// Emptying the buffer ends this frame's dirty areas; new ones collect for the next paint.
		rectBuffer[0] = 0;

		dirty = false;
	}

	/**
	 * Ustawianie stanu "dirty" dla wszystkich spritow
	 */
	public static void markAllDirty() {
		// Flags every slot up to each layer's fill, and every list sprite, for a whole redraw.
		// Slots below the fill are expected to hold a sprite.
		for (int idx = 0; idx < LayerManager.layerCount; idx++) {
			for (int spriteIndex = 0;
				 spriteIndex < slotFill[idx];
				 spriteIndex++) {
				spriteSlots[idx][spriteIndex].needsPaint = true;
			}
		}
		for (int idx = 0; idx < spriteCount; idx++) {
			sprites[idx].needsPaint = true;
		}
		dirty = true;
	}

	/**
	 * Pauzowanie gry jesli zminimalizowano (hide)
	 */
	protected final void hideNotify() {
		pauseGame();
	}

	/**
	 * Pauzowanie gry jesli zminimalizowano (hide)
	 */
	protected static void pauseGame() {
		hidden = true;
		// stopSound clears currentSound and loopFlag. A looping sound (loopFlag -1) therefore has
		// its id and flag written back afterwards, while a one-shot sound stays cleared.
		if (SoundManager.currentSound != -1) {
			int currentLoop = -1;
			int soundLoop = 0;
			if (SoundManager.loopFlag == -1) {
				currentLoop = SoundManager.currentSound;
				soundLoop = -1;
			}
			CMIDlet.gameEngine.audio.stopSound();
			SoundManager.currentSound = currentLoop;
			SoundManager.loopFlag = soundLoop;
		}
		pauseStart = System.currentTimeMillis();
		// savedFlags keeps the stopped bits from TimerControl, and resumeGame restarts only the
		// timers whose bit is clear.
		savedFlags = TimerControl.getStoppedBits();
		TimerControl.setOffset(-1000);
		GameEngine.paused = true;
	}

	/**
	 * Anulowanie pauzy (show)
	 */
	protected final void showNotify() {
		
		// The first show only unhides the screen. Later shows resume only when hidden is still
		// set.
		if (firstShow) {
			firstShow = false;
			hidden = false;
			return;
		}
		if (!hidden) {
			return;
		}
		
		resumeGame();
	}
	
	/**
	 * Anulowanie pauzy (show)
	 */
	protected final void resumeGame() {

		// pauseStart becomes the pause length: pausing at 10000 ms and resuming at 12500 ms gives
		// pausedTime 2500. A zero pauseStart means no pause was recorded and leaves pausedTime
		// untouched.
		if (pauseStart != 0L) {
			pauseStart =
					System.currentTimeMillis() - pauseStart;
		}
		if (pauseStart > 0L) {
			TimerControl.pausedTime = pauseStart;
		}
		pauseStart = 0L;

		// A stored save takes precedence over an autosave; either case sets its engine flag and
		// posts message 46.
		if (CMIDlet.gameEngine.hasSave()) {
			GameEngine.needsRestart = true;
			MessageQueue.post(46);
		} else if (CMIDlet.gameEngine.hasAutoSave()) {
			GameEngine.needsLoad = true;
			MessageQueue.post(46);
		}

		// wznowienie timerow
		for (int idx = 0; idx < 20; idx++) {
			// For example, with savedFlags 0b101, timers 0 and 2 stay stopped while 1 and 3 to 19
			// resume.
			if ((savedFlags & 1 << idx) == 0) {
				TimerControl.resumeTimer(idx);
			}
		}
		
		savedFlags = 0;

		// The screen is unhidden before repainting, because paint skips a hidden screen. The first
		// markAllDirty forces this immediate full paint, which clears needsPaint, and the second
		// flags everything again for the next frame.
		hidden = false;
		markAllDirty();
		repaint();
		serviceRepaints();
		markAllDirty();
	}

	/**
	 * Obsluga zdarzen klawiatury
	 */
	protected final void keyPressed(int keyCode) {
		// Keys are ignored while input is locked or keyBusy is set, and the listed codes are
		// dropped as well.
		if (inputLocked || keyBusy) {
			return;
		}
		for (int idx = 0; idx < ignoredKeys.length; idx++) {
			if (keyCode == ignoredKeys[idx]) {
				return;
			}
		}

		int actionId;
		// Negative codes and codes 1 to 8 share action ids: for example, -1 and 1 both give 12,
		// and -5 and 5 both give 18.
		mapping:
		switch (keyCode) {
	            case -9:
	                actionId = 20;
	                break;
	            case -8:
	                actionId = 19;
	                break;
	            case -7: //right soft
	                actionId = 17;
	                break;
	            case -6: //left soft
	                actionId = 16;
	                break;
	            case -5: //fire
	                actionId = 18;
	                break;
	            case -4:
	                actionId = 15;
	                break;
	            case -3:
	                actionId = 14;
	                break;
	            case -2:
	                actionId = 13;
	                break;
	            case -1:
	                actionId = 12;
	                break;
	            case 1:
	                actionId = 12;
	                break;
	            case 2:
	                actionId = 13;
	                break;
	            case 3:
	                actionId = 14;
	                break;
	            case 4:
	                actionId = 15;
	                break;
	            case 5:
	                actionId = 18;
	                break;
	            case 6:
	                actionId = 16;
	                break;
	            case 7:
	                actionId = 17;
	                break;
	            case 8:
	                actionId = 19;
	                break;
	            case Canvas.KEY_POUND:
	                actionId = 11;
	                break;
	            case Canvas.KEY_STAR:
	                actionId = 10;
	                break;
	            default:
	                // In numpad mode, keys 2, 4, 5, 6 and 8 act as directions and fire. Otherwise
	                // the digit keys 0 to 9 give actions 0 to 9.
	                if (CMIDlet.gameEngine.isNumpadMode()) {
	                    switch (keyCode) {
	                        case Canvas.KEY_NUM2:
	                           	actionId = 12;
					            break mapping;
	                        case Canvas.KEY_NUM4:
	                            actionId = 14;
					            break mapping;
	                        case Canvas.KEY_NUM5:
	                            actionId = 18;
					            break mapping;
	                        case Canvas.KEY_NUM6:
	                            actionId = 15;
					            break mapping;
	                        case Canvas.KEY_NUM8:
	                            actionId = 13;
					            break mapping;
	                    }
	                }
	                // Digit keys give 0 to 9, so KEY_NUM7 gives 7; every other key gives -1.
	                if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
						actionId = keyCode - Canvas.KEY_NUM0;
					else
	                    actionId = -1;
	                break;
		}
		
		// The action is posted even when it is -1, but the messages below are sent only for mapped
		// keys.
		MessageQueue.post(actionId);
		
		if (actionId != -1) {
			// A mapped key sets keyBusy and posts message 22. Pound also posts 43, and star calls
			// onStarKey when a save exists.
			keyBusy = true;
			MessageQueue.post(22);

			if (keyCode == Canvas.KEY_POUND) {
				MessageQueue.post(43);
			}

			if (keyCode == Canvas.KEY_STAR) {
				if (CMIDlet.gameEngine.hasSave()) {
					CMIDlet.gameEngine.onStarKey();
				}
			}
		}
	}

	/**
	 * Obsluga powtarzajacych sie zdarzen klawiatury
	 */
	protected final void keyRepeated(int keyCode) { }
	
	/**
	 * Obsluga zwolnionych zdarzen klawiatury
	 */
	protected final void keyReleased(int keyCode) { }

}
