/*
 * Runs the pre-match menu screens of a cricket game. A numbered stage, held in the static stage
 * field, decides which menu is built, how keys are handled and what each frame draws. transitionTo
 * builds a stage's items through StageManager. handleKey moves the highlight, or confirms or backs
 * out, and calls transitionTo for the next or previous stage. render draws each frame, and
 * drawTeams draws the two team-picker rows from the layers that startGame loads; reset and dispose
 * release those layers. Choices are passed between stages through static GameRunner fields such as
 * select, currentStage, currentSlot and overs, which later stages and the match setup read.
 */
package unnamed;

import Default.CricketMidlet;

public final class CricketGame2
{
	/**
	 * The GameRunner taken from Director.current when this object is built; later changes to
	 * Director.current are not seen here. Its settings and needsRedraw flag steer several stages.
	 */
	private GameRunner runner;

	/**
	 * Index of the active menu stage. It is static so that other code can read it. It is 0 after
	 * construction, reset(false) sets it to -1, and transitionTo turns a -1 target into 0.
	 */
	public static int stage;

	/**
	 * Builds and holds each stage's items. cells[stage].index is the highlighted position and
	 * items[that index].id is the id of the highlighted entry, which is what the key handling
	 * reads.
	 */
	private StageManager stageManager;

	/**
	 * Animated board for the left team. It is enabled on stage 9, and its bounds also size the
	 * picker boxes and the team rows.
	 */
	private TileMap leftBoard;

	/**
	 * Animated board for the right team. It is enabled on stage 12 and drawn only on that stage.
	 */
	private TileMap rightBoard;

	/**
	 * Image holding three gauge captions stacked vertically; drawTeams splits its height by three
	 * to pick one caption per gauge row.
	 */
	private Frame barLayer;

	/**
	 * Arrow image drawn on both sides of the highlighted team icon. The right-hand copy is drawn
	 * with transform argument 2.
	 */
	private Frame buttonLayer;

	/**
	 * Image holding ten team-name labels side by side; drawTeams takes a tenth of its width per
	 * label.
	 */
	private Frame labelLayer;

	/**
	 * Filled with 39 strings in the constructor and freed in dispose. Stage messages and the stage
	 * manager's labels come from it.
	 */
	private String[] labels;

	/**
	 * Left-row highlight remembered while on stage 9, so that stage 12 still draws the left row in
	 * the position the user left it.
	 */
	private int savedSelection;

	/**
	 * Index drawn in the centre slot of the left row. It stays -1 until drawTeams first runs on
	 * stage 9.
	 */
	private int selection;

	/**
	 * Number of icons in the left row: the length of choices on stage 9, and a fixed 10 on stage
	 * 12.
	 */
	private int selectionCount;

	/**
	 * Item ids of the left row, taken from choices on stage 9 and kept for stage 12, when choices
	 * has been reloaded for the right team.
	 */
	private int[] options;

	/**
	 * Pixel spacing that each layout step reassigns before use (20, 14 or 15), so no value carries
	 * from one step to the next.
	 */
	private int padding;

	/**
	 * Item ids from stageManager.getChoices for the team-picker stage just built. Team ids start
	 * at 35, so id minus 35 is the team index used for icons, labels and gauges.
	 */
	private int[] choices;

	/**
	 * Set when sound is switched on in the options menu. On the next entry to stage 5 it triggers
	 * setMode(2) once and is then cleared.
	 */
	private boolean toggled;

	/**
	 * Sliding window of the last four key codes seen on stage 3, oldest first.
	 */
	private int[] recentInputs;

	/**
	 * Bit set built from matched key sequences. Sequence 0 clears it and sequences 1 to 5 OR in
	 * one bit each.
	 */
	public static byte cheatMask;

	/**
	 * Six four-key sequences compared against recentInputs. The rows share their first, third and
	 * fourth keys and differ only in the second.
	 */
	private int[][] cheatCodes;

	/** Three gauge values per team, indexed by the selected team. */
	private static int[][] barHeights = new int[][] { { 8, 8, 9 }, { 7, 6, 5 }, { 6, 6, 7 }, { 8, 8, 7 }, { 4, 5, 4 }, { 6, 5, 4 }, { 3, 2, 2 }, { 9, 8, 8 }, { 7, 8, 9 }, { 8, 8, 7 }, { 6, 5, 6 }, { 5, 6, 5 }, { 4, 5, 5 }, { 3, 3, 4 } };

	/**
	 * Sets the -1 sentinels, loads the label strings and creates empty image layers, which
	 * startGame loads later. It also resets the shared menu cursor and the stage to 0, but builds
	 * no stage items; startGame does that.
	 */
	public CricketGame2()
	{
		this.savedSelection = -1;
		this.selection = -1;
		this.selectionCount = -1;
		this.recentInputs = new int[4];
		this.cheatCodes = new int[][] { { 17, 19, 24, 17 }, { 17, 20, 24, 17 }, { 17, 21, 24, 17 }, { 17, 22, 24, 17 }, { 17, 23, 24, 17 }, { 17, 24, 24, 17 } };
		this.runner = Director.current;
		this.stageManager = new StageManager();
		GameRunner.menuCursor = 0;
		this.leftBoard = new TileMap();
		this.rightBoard = new TileMap();
		this.barLayer = new Frame();
		this.buttonLayer = new Frame();
		this.labelLayer = new Frame();
		// The labels array is created inside the call, so loadStrings fills the field's own array
		// with its 39 entries.
		GameRunner.loadStrings(18432, this.labels = new String[39]);
		this.choices = null;
		this.options = null;
		this.toggled = false;
		CricketGame2.stage = 0;
	}

	/**
	 * Frees strings and layers, calls reset(false), drops the shared sprite and cursor buffers,
	 * then nulls the manager and boards. The instance must not be used afterwards, since handleKey
	 * and render dereference those fields.
	 */
	public final void dispose() {
		this.labels = GameRunner.clearStrings(this.labels);
		// This must run before stageManager and the boards are nulled below, because reset calls
		// release on each of them.
		reset(false);
		if (GameRunner.spriteBuffer != null) {
			GameRunner.spriteBuffer = null;
		}
		if (GameRunner.cursorBuffer != null) {
			GameRunner.cursorBuffer = null;
		}
		this.stageManager = null;
		this.leftBoard = null;
		this.rightBoard = null;
	}

	/**
	 * Replaces choices with the manager's current list. Both callers run it after addItems and
	 * addSelector for the stage being built.
	 */
	private void loadChoices() {
		if (this.choices != null) {
			this.choices = null;
		}
		this.choices = this.stageManager.getChoices();
	}

	/**
	 * Clears the shared message panel and redraws it at the stage manager's announce position with
	 * the stage font. It then sets up the title frame with value n: style 6 at announceWidth when
	 * b is true, otherwise style 0 at the origin. The title is drawn while invisible and disabled,
	 * and the byte array becomes the view renderer's text.
	 */
	private void sendMessage(final byte[] array, final boolean b, final int n) {
		GameRunner.viewRenderer.screen.clear(GameRunner.message);
		GameRunner.message.palette = StageManager.font;
		GameRunner.message.width = this.stageManager.announceX;
		GameRunner.message.height = this.stageManager.announceY;
		GameRunner.message.text.color = 233;
		GameRunner.viewRenderer.screen.draw(GameRunner.message);
		GameRunner.viewRenderer.setFrame(GameRunner.title);
		GameRunner.title.value = n;
		if (b) {
			GameRunner.title.style = 6;
			GameRunner.title.x = this.stageManager.announceWidth;
			GameRunner.title.y = 0;
		}
		else {
			GameRunner.title.x = 0;
			GameRunner.title.y = 0;
			GameRunner.title.style = 0;
		}
		GameRunner.title.visible = false;
		GameRunner.title.enabled = false;
		GameRunner.viewRenderer.draw(GameRunner.title);
		GameRunner.viewRenderer.setText(array);
	}

	/**
	 * Resets both renderers and the stage manager, then builds the items for nextStage. Stages
	 * that forward straight to another stage set nextStage and continue, so the whole reset runs
	 * again for the new target. For example, stage 6 with the option off and select 0 loops once
	 * and builds stage 9 with b true.
	 */
	private void transitionTo(int nextStage, boolean b) {
		// Loops when a stage forwards directly to another one.
		while (true) {
			// A -1 target falls back to the main menu stage, with its cell reset.
			if (nextStage == -1) {
				nextStage = 0;
				CricketGame2.stage = 0;
				b = true;
			}
			CricketGame2.stage = nextStage;
			GameRunner.resetRenderer(GameRunner.textRenderer);
			GameRunner.resetRenderer(GameRunner.viewRenderer);
			this.stageManager.setLayer(7);
			this.stageManager.setMode(0);
			StageManager.resetCells((byte)0, (byte)0);
			this.stageManager.clearCells();
			// When b is true the target cell is reset, so its highlight starts over. When false,
			// such as on the back key, the previous highlight is kept.
			if (b) {
				this.stageManager.cells[nextStage].reset();
			}
			this.stageManager.clearSprites();
			this.stageManager.setPhase(6);
			// Every stage except the main menu applies the settings and sets Settings.mode to -1.
			// Stage 0 skips this so that its sound branch below can set the mode itself.
			if (nextStage != 0) {
				this.runner.settings.apply();
				Settings.mode = -1;
			}
			switch (nextStage) {
				case 13: {
					this.sendMessage(this.labels[31].getBytes(), false, 162);
					// The header id passed depends on whether select is 0. No option list is
					// passed, so this stage only shows the message set just above.
					this.stageManager.addItems(nextStage, null, null, (GameRunner.select == 0) ? 89 : 93, -2, 0, -1, 0, 3, 4);
					return;
				}
				case 12: {
					// Resets the first 14 palette entries to an identity mapping before the team
					// icons are drawn.
					for (int i = 13; i >= 0; --i) {
						GameRunner.palette[i] = i;
					}
					// Ids 35 to 44 are the ten teams in order, so position i holds id 35+i. With
					// currentStage 3, for example, options[3] becomes -1 and id 38 drops out of
					// the right-hand list.
					final int[] options = { 35, 36, 37, 38, 39, 40, 41, 42, 43, 44 };
					// The team already picked for the left side cannot be picked again.
					options[GameRunner.currentStage] = -1;
					final int length = options.length;
					int n2 = -1;
					int n3 = -1;
					if (GameRunner.select == 0) {
						n2 = 16;
						n3 = 9;
					}
					this.stageManager.setMode(1);
					final Box cell = this.leftBoard.getBounds();
					final Box box = new Box();
					box.x = 0;
					box.width = GameRunner.screenWidth;
					box.y = this.stageManager.layout.y;
					this.padding = 20;
					// The box height is two board cells plus an eighth of a cell plus padding. For
					// a 40-pixel cell that is 80 + 5 + 20 = 105.
					box.height = (cell.height << 1) + (cell.height >> 3) + this.padding;
					this.stageManager.addBox(box);
					this.stageManager.addItems(nextStage, options, null, 92, -1, length, n2, n3, 2, 6);
					this.stageManager.addSelector(nextStage, options, length);
					this.loadChoices();
					// The right team index is the highlighted id minus 35. handleKey steps over
					// the single -1 entry, so this never reads it while moving.
					GameRunner.currentSlot = this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id - 35;
					// The board reference is taken first; getPalette and getLevelData are called
					// for their effects before setState(7170) is applied to it. The same
					// three-call pattern appears wherever a board is refreshed.
					final TileMap rightBoard = this.rightBoard;
					GameRunner.getPalette(GameRunner.currentSlot);
					GameRunner.getLevelData(6);
					rightBoard.setState(7170);
					// On stage 12 only the right board is active.
					this.leftBoard.setEnabled(false);
					this.rightBoard.setEnabled(true);
					return;
				}
				case 0: {
					// Coming back to the main menu restarts sound mode 0 when sound is on.
					if (Settings.sound) {
						this.runner.settings.setMode((byte)0);
					}
					final int[] options = { 75, 76, 12, 13, 77, 78 };
					final int[] array = { 6, 6, 5, 2, 3, 4 };
					final int length2 = options.length;
					this.stageManager.setPhase(length2);
					// select is cleared here and set again on confirm, where item 75 gives 0, item
					// 76 gives 1 and any other item gives -1.
					GameRunner.select = -1;
					this.stageManager.addItems(nextStage, options, array, 88, -1, length2, -1, -1, 1, -1);
					this.stageManager.addSelector(nextStage, options, length2);
					this.stageManager.setSelection(this.stageManager.getBounds().height);
					return;
				}
				case 2: {
					final byte[] bytes = GameRunner.texts[32].getBytes();
					this.sendMessage(bytes, true, 136);
					GameRunner.viewRenderer.setText(bytes);
					this.stageManager.addItems(nextStage, null, null, 58, -2, 0, -1, 0, -1, 6);
					return;
				}
				case 3: {
					// Builds the message from runner.overs, label 34, runner.maxSlots and label
					// 35, in that order.
					final byte[] bytes2 = new StringBuffer(String.valueOf(this.runner.overs)).append(this.labels[34]).append(this.runner.maxSlots).append(this.labels[35]).toString().getBytes();
					this.sendMessage(bytes2, true, 136);
					GameRunner.viewRenderer.setText(bytes2);
					this.stageManager.addItems(nextStage, null, null, 90, -2, 0, -1, 0, -1, 6);
					return;
				}
				case 4: {
					this.sendMessage(GameRunner.texts[22].getBytes(), false, 162);
					this.stageManager.addItems(nextStage, null, null, 91, -2, 0, -1, 0, 3, 4);
					this.runner.settings.apply();
					Settings.mode = -1;
					return;
				}
				case 5: {
					this.runner.settings.apply();
					Settings.mode = -1;
					if (this.toggled) {
						this.runner.settings.setMode((byte)2);
						this.toggled = false;
					}
					// The two entries are the current toggle ids: menuState is 14 or 15 and
					// menuLimit is 16 or 17. handleKey flips them on confirm.
					final int[] options = { GameRunner.menuState, GameRunner.menuLimit };
					final int length2 = options.length;
					this.stageManager.addItems(nextStage, options, null, 57, -1, length2, 5, 0, 1, 6);
					this.stageManager.addSelector(nextStage, options, length2);
					return;
				}
				case 6: {
					// With the option off, this stage shows no menu. Select 0 forwards to stage 9,
					// select 1 clears save slot 0 and forwards to stage 7, and any other select
					// returns with nothing built.
					if (!GameSave.isOptionOn()) {
						this.runner.needsRedraw = false;
						if (GameRunner.select == 0) {
							b = true;
							nextStage = 9;
							continue;
						}
						if (GameRunner.select == 1) {
							GameRunner.saveData.clear(0);
							b = true;
							nextStage = 7;
							continue;
						}
						return;
					}
					final int[] options = { 79, 80 };
					final int length2 = options.length;
					if (!GameSave.isOptionOn()) {
						options[1] = -1;
					}
					int n8 = -1;
					int n9 = -1;
					this.runner.needsRedraw = false;
					// select picks both the stage that follows and the header id. For any other
					// select value both stay -1.
					if (GameRunner.select == 0) {
						n8 = 9;
						n9 = 89;
					}
					else if (GameRunner.select == 1) {
						n8 = 7;
						n9 = 93;
					}
					this.stageManager.addItems(nextStage, options, null, n9, -1, length2, n8, 0, 2, 6);
					this.stageManager.addSelector(nextStage, options, length2);
					return;
				}
				case 7: {
					final byte[] bytes3 = this.labels[37].getBytes();
					this.sendMessage(bytes3, true, 136);
					GameRunner.viewRenderer.setText(bytes3);
					// needsRedraw is set when item 80 is chosen on stage 6. In that case stage 7
					// forwards to stage 17 instead of showing its items.
					if (!this.runner.needsRedraw) {
						int n10;
						// Only the eighth addItems argument depends on the option: 0 when it is
						// off, 6 when it is on.
						if (!GameSave.isOptionOn()) {
							n10 = 0;
						}
						else {
							n10 = 6;
						}
						this.stageManager.addItems(nextStage, null, null, 110, -2, -1, 9, n10, 2, 6);
						return;
					}
					b = false;
					nextStage = 17;
					continue;
				}
				case 8: {
					for (int j = 13; j >= 0; --j) {
						GameRunner.palette[j] = j;
					}
					this.stageManager.setLayer(8);
					this.stageManager.setPhase(8);
					this.stageManager.addItems(nextStage, null, null, 94, -2, 0, 16, 9, 2, 6);
					return;
				}
				case 9: {
					// As with stage 7, needsRedraw makes this stage forward to stage 17 instead.
					if (!this.runner.needsRedraw) {
						for (int k = 13; k >= 0; --k) {
							GameRunner.palette[k] = k;
						}
						final int[] options = { 35, 36, 37, 38, 39, 40, 41, 42, 43, 44 };
						final int length3 = options.length;
						int n11 = -1;
						int n12 = -1;
						// The select and option flags pick the paired arguments. Only select 0
						// differs between option off (12, 0) and option on (12, 6).
						if (!GameSave.isOptionOn()) {
							if (GameRunner.select == 0) {
								n11 = 12;
								n12 = 0;
							}
							else if (GameRunner.select == 1) {
								n11 = 8;
								n12 = 7;
							}
						}
						else if (GameRunner.select == 0) {
							n11 = 12;
							n12 = 6;
						}
						else if (GameRunner.select == 1) {
							n11 = 8;
							n12 = 7;
						}
						this.stageManager.setMode(1);
						final Box cell2 = this.leftBoard.getBounds();
						final Box box4 = new Box();
						box4.x = 0;
						box4.width = GameRunner.screenWidth;
						box4.y = this.stageManager.layout.y;
						this.padding = 20;
						box4.height = (cell2.height << 1) + (cell2.height >> 3) + this.padding;
						this.stageManager.addBox(box4);
						this.stageManager.addItems(nextStage, options, null, 92, -1, length3, n11, n12, 2, 6);
						this.stageManager.addSelector(nextStage, options, length3);
						this.loadChoices();
						// The left team index follows the highlighted id, with 35 removed.
						GameRunner.currentStage = this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id - 35;
						// Board positions are recomputed only on a fresh entry (b true). Coming
						// back keeps the boards where they were.
						if (b) {
							this.padding = 14;
							final int measure = TextRenderer.measure((byte)0);
							final int n13 = cell2.width >> 1;
							// Example: cursor.y 100, text height 10 and padding 14 give 100 - 5 +
							// 14 = 109, so the left board sits at y 111. The right board is placed
							// one cell height plus a full text height lower.
							final int n14 = this.stageManager.cursor.y - (measure >> 1) + this.padding;
							this.leftBoard.setPosition(0, this.leftBoard.getFrame(0), n13, n14 + 2, (byte)8);
							final int n16 = this.stageManager.cursor.y + cell2.height + (measure >> 1) + this.padding;
							this.rightBoard.setPosition(0, this.rightBoard.getFrame(0), n13, n16 + 2, (byte)8);
						}
						final TileMap leftBoard2 = this.leftBoard;
						GameRunner.getPalette(GameRunner.currentStage);
						GameRunner.getLevelData(6);
						leftBoard2.setState(7170);
						// On stage 9 only the left board is active.
						this.leftBoard.setEnabled(true);
						this.rightBoard.setEnabled(false);
						return;
					}
					b = false;
					nextStage = 17;
					continue;
				}
				// Both select values build the same four entries and differ only in the eighth
				// addItems argument (12 or 8). Any other select value breaks out with no items
				// built.
				case 16: {
					if (GameRunner.select == 0) {
						final int[] options = { 81, 82, 83, 84 };
						final int length2 = options.length;
						this.stageManager.addItems(nextStage, options, null, 59, -1, length2, 17, 12, 2, 6);
						this.stageManager.addSelector(nextStage, options, length2);
						return;
					}
					if (GameRunner.select == 1) {
						final int[] options = { 81, 82, 83, 84 };
						final int length2 = options.length;
						this.stageManager.addItems(nextStage, options, null, 59, -1, length2, 17, 8, 2, 6);
						this.stageManager.addSelector(nextStage, options, length2);
						return;
					}
					break;
				}
				// Marks the match as started and restarts the timer. render then waits for the
				// elapsed count to reach 2048 before it calls runner.setState(2).
				case 17: {
					Director.started = true;
					Director.state = 1;
					this.runner.settings.apply();
					GameRunner.timer.start();
					break;
				}
				default:
					break;
			}
			return;
		}
	}

	/**
	 * Ignored once Director.started is set. Key codes come in groups: 1/18 call moveUp, 2/20
	 * moveNext, 5/22 movePrev, 6/24 moveDown, 8/21/27 confirm and 29 goes back. Confirm and back
	 * end in transitionTo.
	 */
	protected final void handleKey(int i) {
		if (Director.started) {
			return;
		}
		// On stage 3 the last four keys are compared with the cheat codes.
		if (CricketGame2.stage == 3) {
			// Shifts the window left so the oldest key drops out. For example, {a,b,c,d} becomes
			// {b,c,d,e} after key e.
			for (int j = 0; j < this.recentInputs.length - 1; ++j) {
				this.recentInputs[j] = this.recentInputs[j + 1];
			}
			this.recentInputs[this.recentInputs.length - 1] = i;
			// Each sequence is compared element by element; any mismatch clears b, and the result
			// is applied when the last element is reached.
			for (int k = 0; k < this.cheatCodes.length; ++k) {
				boolean b = true;
				for (int l = 0; l < this.recentInputs.length; ++l) {
					if (this.cheatCodes[k][l] != this.recentInputs[l]) {
						b = false;
					}
					if (l == this.recentInputs.length - 1) {
						if (b) {
							// Sequence 0 clears the mask, and sequences 1 to 5 OR in 1, 2, 4, 8
							// and 16. Matching sequence 1 and then sequence 3 gives 1 | 4 = 5.
							if (k == 0) {
								CricketGame2.cheatMask = 0;
							}
							else {
								final byte cheatMask = CricketGame2.cheatMask;
								int n = 0;
								switch (k) {
									case 0: {
										n = 0;
										break;
									}
									case 1: {
										n = 1;
										break;
									}
									case 2: {
										n = 2;
										break;
									}
									case 3: {
										n = 4;
										break;
									}
									case 4: {
										n = 8;
										break;
									}
									case 5: {
										n = 16;
										break;
									}
								}
								CricketGame2.cheatMask = (byte)(cheatMask | n);
							}
							System.out.println(new StringBuffer("cheatType....").append(CricketGame2.cheatMask).toString());
						}
						// This ends the comparison of one sequence after its last element, whether
						// or not it matched.
						break;
					}
				}
			}
		}
		switch (i) {
			case 1:
			case 18: {
				boolean b10 = false;
				// Every path through this case leaves the method; the stage check only decides
				// whether it returns here or after the outer switch.
				this.stageManager.moveUp(CricketGame2.stage);
				switch (CricketGame2.stage) {
					case 9:
					case 12:
					case 16: {
						b10 = true;
						break;
					}
				}
				if (!b10 && this.stageManager.getCount() > 0) {
					return;
				}
				break;
			}
			case 2:
			case 20: {
				this.stageManager.moveNext(CricketGame2.stage);
				switch (CricketGame2.stage) {
					case 9: {
						// An id of -1 marks the team removed from the list, so the highlight moves
						// once more. Stage 12 removes exactly one team, so one extra step is
						// enough.
						if (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id == -1) {
							this.stageManager.moveNext(CricketGame2.stage);
						}
						// The left team and its board follow the new highlight at once, so
						// drawTeams shows the new team on the next frame.
						GameRunner.currentStage = this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id - 35;
						final TileMap leftBoard = this.leftBoard;
						GameRunner.getPalette(GameRunner.currentStage);
						GameRunner.getLevelData(6);
						leftBoard.setState(7170);
						return;
					}
					case 12: {
						if (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id == -1) {
							this.stageManager.moveNext(CricketGame2.stage);
						}
						GameRunner.currentSlot = this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id - 35;
						final TileMap rightBoard = this.rightBoard;
						GameRunner.getPalette(GameRunner.currentSlot);
						GameRunner.getLevelData(6);
						rightBoard.setState(7170);
						return;
					}
					default:
						return;
				}
			}
			case 5:
			case 22: {
				this.stageManager.movePrev(CricketGame2.stage);
				switch (CricketGame2.stage) {
					case 9: {
						// Same skip as for moveNext, in the other direction.
						if (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id == -1) {
							this.stageManager.movePrev(CricketGame2.stage);
						}
						GameRunner.currentStage = this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id - 35;
						final TileMap leftBoard2 = this.leftBoard;
						GameRunner.getPalette(GameRunner.currentStage);
						GameRunner.getLevelData(6);
						leftBoard2.setState(7170);
						return;
					}
					case 12: {
						if (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id == -1) {
							this.stageManager.movePrev(CricketGame2.stage);
						}
						GameRunner.currentSlot = this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id - 35;
						final TileMap rightBoard2 = this.rightBoard;
						GameRunner.getPalette(GameRunner.currentSlot);
						GameRunner.getLevelData(6);
						rightBoard2.setState(7170);
						break;
					}
				}
				return;
			}
			case 6:
			case 24: {
				boolean b10 = false;
				this.stageManager.moveDown(CricketGame2.stage);
				switch (CricketGame2.stage) {
					case 9:
					case 12:
					case 16: {
						b10 = true;
						break;
					}
				}
				if (!b10 && this.stageManager.getCount() > 0) {
					return;
				}
				break;
			}
			case 8:
			case 21:
			case 27: {
				boolean b12 = false;
				switch (CricketGame2.stage) {
					case 0: {
						// Main menu confirm records the mode in select. The shared step at the end
						// of this case then moves to the manager's next stage.
						switch (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id) {
							case 75: {
								GameRunner.select = 0;
								break;
							}
							case 76: {
								GameRunner.select = 1;
								break;
							}
							default: {
								GameRunner.select = -1;
								break;
							}
						}
						break;
					}
					case 4: {
						// On stage 4 only key 27 exits through the midlet and suppresses the stage
						// move. Keys 8 and 21 fall through to the shared next-stage step.
						if (i == 27) {
							b12 = true;
							CricketMidlet.getInstance().destroyApp(false);
						}
						break;
					}
					case 5: {
						// Flips the highlighted toggle: 14 and 15 switch sound off or on, and 16
						// and 17 switch menuLimit and refresh the levels. The new ids are what
						// stage 5 lists the next time it is built.
						switch (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id) {
							case 14: {
								GameRunner.menuState = 15;
								Settings.sound = false;
								this.runner.settings.apply();
								this.toggled = false;
								break;
							}
							case 15: {
								GameRunner.menuState = 14;
								Settings.sound = true;
								this.toggled = true;
								this.runner.settings.setMode((byte)2);
								break;
							}
							case 16: {
								GameRunner.menuLimit = 17;
								GameRunner.levels.refresh();
								break;
							}
							case 17: {
								GameRunner.menuLimit = 16;
								GameRunner.levels.refresh();
								break;
							}
						}
						break;
					}
					case 6: {
						switch (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id) {
							// Item 79 clears needsRedraw and builds stage 13; item 80 sets it and
							// goes to stage 17. Either transition happens only for select 0 or 1.
							case 79: {
								this.runner.needsRedraw = false;
								switch (GameRunner.select) {
									case 0: {
										this.transitionTo(13, true);
										break;
									}
									case 1: {
										this.transitionTo(13, true);
										break;
									}
								}
								break;
							}
							case 80: {
								this.runner.needsRedraw = true;
								switch (GameRunner.select) {
									case 0: {
										this.transitionTo(17, true);
										break;
									}
									case 1: {
										this.transitionTo(17, true);
										break;
									}
								}
								// With the option off, needsRedraw is cleared again after the
								// transition.
								if (!GameSave.isOptionOn()) {
									this.runner.needsRedraw = false;
								}
								break;
							}
						}
						break;
					}
					case 13: {
						// On stage 13 keys 8 and 21 leave without any effect. Only key 27 clears
						// musicOn (select 0) or sfxOn (select 1), saves storage, and goes to stage
						// 9 or 7.
						if (i != 21 && i != 8) {
							b12 = true;
							switch (GameRunner.select) {
								case 0: {
									GameSave.musicOn = false;
									break;
								}
								case 1: {
									GameSave.sfxOn = false;
									break;
								}
							}
							Storage.save();
							switch (GameRunner.select) {
								case 0: {
									this.transitionTo(9, true);
									break;
								}
								case 1: {
									this.transitionTo(7, true);
									break;
								}
							}
							break;
						}
						return;
					}
					case 16: {
						// The overs count comes from the highlighted item: 82 gives 10, 83 gives
						// 15, 84 gives 20 and anything else gives 5. Both select branches use the
						// same mapping, so item 83 yields 15 either way.
						GameRunner.overs = -1;
						if (GameRunner.select == 1) {
							switch (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id) {
								case 82: {
									GameRunner.overs = 10;
									break;
								}
								case 83: {
									GameRunner.overs = 15;
									break;
								}
								case 84: {
									GameRunner.overs = 20;
									break;
								}
								default: {
									GameRunner.overs = 5;
									break;
								}
							}
						}
						else {
							switch (this.stageManager.items[this.stageManager.cells[CricketGame2.stage].index].id) {
								case 82: {
									GameRunner.overs = 10;
									break;
								}
								case 83: {
									GameRunner.overs = 15;
									break;
								}
								case 84: {
									GameRunner.overs = 20;
									break;
								}
								default: {
									GameRunner.overs = 5;
									break;
								}
							}
						}
						// Cheat bit 2 limits the match to a single over.
						if ((CricketGame2.cheatMask & 2) == 2) {
							GameRunner.overs = 1;
						}
						// Team 0 is always the left pick. Team 1 is stored only for select 0, the
						// mode whose flow includes the stage-12 right-team picker.
						GameRunner.recordStore.setTeam(0, GameRunner.currentStage);
						if (GameRunner.select == 0) {
							GameRunner.recordStore.setTeam(1, GameRunner.currentSlot);
						}
						break;
					}
				}
				// Unless a case above handled the key itself, confirm moves to the manager's next
				// stage. The target cell is reset only when that stage differs from the current
				// one.
				if (!b12 && this.stageManager.hasNextStage(CricketGame2.stage)) {
					final int next = this.stageManager.getNextStage(CricketGame2.stage);
					this.transitionTo(next, next != CricketGame2.stage);
				}
				return;
			}
			case 29: {
				// Back key: stage 4 applies the settings if sound is on, stage 5 clears toggled,
				// and stage 13 returns to stage 6 directly. Otherwise the manager's previous stage
				// is rebuilt with b false, so its highlight is kept.
				boolean b11 = false;
				switch (CricketGame2.stage) {
					case 4: {
						if (Settings.sound) {
							this.runner.settings.apply();
						}
						break;
					}
					case 5: {
						this.toggled = false;
						break;
					}
					case 13: {
						b11 = true;
						this.transitionTo(6, false);
						break;
					}
				}
				if (!b11 && this.stageManager.hasPrevStage(CricketGame2.stage)) {
					this.transitionTo(this.stageManager.getPrevStage(CricketGame2.stage), false);
				}
				return;
			}
		}
	}

	/**
	 * Advances the timer and draws the current stage's menu until the match starts. Stages 9 and
	 * 12 animate both boards and draw the team rows, stage 8 draws two five-team columns, and
	 * stage 17 waits on the timer.
	 */
	protected final void render() {
		GameRunner.timer.update();
		final long elapsed = GameRunner.timer.elapsed;
		if (!Director.started) {
			this.stageManager.drawStage(CricketGame2.stage);
		}

		if (CricketGame2.stage == 9 || CricketGame2.stage == 12) {
			leftBoard.update(elapsed, 0);
			rightBoard.update(elapsed, 0);
			drawTeams();
			return;
		}
		if (CricketGame2.stage == 8) {
			final Box box = this.stageManager.getBounds();
			final Box box2 = this.stageManager.getItemBounds();
			final int measure = TextRenderer.measure(StageManager.font);
			// Starts a block of eight rows of (measure + 3) pixels, less the final 3-pixel gap,
			// centred in the box. With box height 200, y 20 and measure 12: the block is 117, -117
			// >> 1 is -59, so n = 100 - 59 + 20 = 61.
			int n = (box.height >> 1) + (-((measure + 3 << 3) - 3) >> 1) + box.y;
			// backBuffer holds ten team icons side by side, so each icon is a tenth of its width
			// and icon j starts at x = j * n2.
			final int n2 = GameRunner.backBuffer.width / 10;
			final short c = GameRunner.backBuffer.height;
			final int n3 = box.x + 10;
			final int n4 = box.x + 20 + n2;
			final Box box3 = new Box();
			final Box box4 = new Box();
			// This loop body runs once: a header at n, then teams 0 to 4, each row moved down by
			// measure + 3.
			for (int i = 0; i <= 0; ++i) {
				GameRunner.setupRenderer(GameRunner.textRenderer, StageManager.font, -1);
				box3.set(0, n, GameRunner.screenWidth, measure);
				GameRunner.screen.fill(box3, -16777216, true);
				GameRunner.textRenderer.draw(GameRunner.graphics, n4, n, GameRunner.texts[51].getBytes(), 8);
				n += (measure + 3);
				GameRunner.setupRenderer(GameRunner.textRenderer, StageManager.font, -1);
				for (int j = 0; j < 5; ++j) {
					box4.set(box2.x, n, GameRunner.screenWidth, measure);
					GameRunner.screen.fill(box4, this.stageManager.announceWidth, true);
					// An asterisk after the name marks the team currently picked on the left.
					if (j == GameRunner.currentStage) {
						GameRunner.textRenderer.draw(GameRunner.graphics, n4, n, new StringBuffer(String.valueOf(GameRunner.texts[j + 35])).append("*").toString().getBytes(), 8);
					}
					else {
						GameRunner.textRenderer.draw(GameRunner.graphics, n4, n, GameRunner.texts[j + 35].getBytes(), 8);
					}
					Painter.draw(GameRunner.backBuffer, n3, n, j * n2, 0, n2, c, 0);
					n += (measure + 3);
				}
			}
			// The second column starts at mid-screen and lists teams 5 to 9 under header text 52,
			// with the same row spacing.
			final int n8 = (GameRunner.screenWidth >> 1) + 10;
			final int n11 = (GameRunner.screenWidth >> 1) + 20 + n2 - 2;
			int n12 = (box.height >> 1) + (-((measure + 3 << 3) - 3) >> 1) + box.y;
			for (int k = 1; k < 2; ++k) {
				GameRunner.setupRenderer(GameRunner.textRenderer, StageManager.font, -1);
				box3.set(0, n12, GameRunner.screenWidth, measure);
				GameRunner.textRenderer.draw(GameRunner.graphics, n11, n12, GameRunner.texts[52].getBytes(), 8);
				n12 += (measure + 3);
				GameRunner.setupRenderer(GameRunner.textRenderer, StageManager.font, -1);
				for (int l = 5; l < 10; ++l) {
					box4.set(box2.x, n12, GameRunner.screenWidth, measure);
					if (l == GameRunner.currentStage) {
						GameRunner.textRenderer.draw(GameRunner.graphics, n11, n12, new StringBuffer(String.valueOf(GameRunner.texts[l + 35])).append("*").toString().getBytes(), 8);
					}
					else {
						GameRunner.textRenderer.draw(GameRunner.graphics, n11, n12, GameRunner.texts[l + 35].getBytes(), 8);
					}
					Painter.draw(GameRunner.backBuffer, n8, n12, l * n2, 0, n2, c, 0);
					n12 += (measure + 3);
				}
			}
			return;
		}
		if (CricketGame2.stage == 17) {
			Director.started = true;
			// transitionTo restarted the timer on entry to stage 17, so this measures time since
			// then.
			if (GameRunner.timer.elapsed >= 2048) {
				this.runner.setState(2);
			}
		}
	}

	/**
	 * Draws two team rows, the left from options and selection and the right from choices, each
	 * with arrows, a wrapping carousel of icons and labels, and three gauges from barHeights. On
	 * stage 9 the right row and its gauges are shaded out; on stage 12 the right board and
	 * coloured gauges are shown.
	 */
	private void drawTeams() {
		final int halfText = TextRenderer.measure((byte)0) >> 1;
		final Box outer = new Box();
		final Box strip = new Box();
		final Box boardArea = new Box();
		final Box gaugeFrame = new Box();
		final Box gaugeFill = new Box();
		final int iconWidth = GameRunner.backBuffer.getWidth() / 10;
		final int iconHeight = GameRunner.backBuffer.getHeight();
		final int labelWidth = this.labelLayer.getWidth() / 10;
		final int labelHeight = this.labelLayer.getHeight();
		final int arrowWidth = this.buttonLayer.getWidth();
		final int arrowHeight = this.buttonLayer.getHeight();
		final Box cell = this.leftBoard.getBounds();
		final int cellWidth = cell.width;
		final int cellHeight = cell.height;
		final int gaugeHeight = this.barLayer.getHeight() / 3;
		this.padding = 15;
		final int top = this.stageManager.cursor.y + this.padding;
		outer.x = 0;
		outer.y = top;
		outer.height = cellHeight << 1;
		outer.width = GameRunner.screenWidth;
		strip.x = outer.x;
		strip.height = cellHeight;
		strip.width = GameRunner.screenWidth;
		// The top strip ends halfText above the middle of the outer box. The bottom strip starts
		// halfText below it, which leaves one text height between the rows.
		strip.y = outer.y + ((outer.height >> 1) - (strip.height + halfText));
		boardArea.x = strip.x;
		boardArea.y = strip.y;
		boardArea.height = cellHeight;
		boardArea.width = cellWidth << 1;
		GameRunner.screen.fill(outer, -1, true);
		GameRunner.screen.fill(strip, -8060924, true);
		GameRunner.screen.fill(boardArea, -11447983, true);
		this.leftBoard.draw(0);

		// Left team row
		final int leftArrowX = boardArea.width + arrowWidth;
		final int arrowY = strip.y;
		final int firstIconX = leftArrowX + arrowWidth;
		Painter.draw(this.buttonLayer, leftArrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 0);
		final int rightArrowX = leftArrowX + iconWidth + arrowWidth;
		Painter.draw(this.buttonLayer, rightArrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 2);
		final int iconY = strip.y + (labelHeight >> 2);
		// Centres the label under the icon. The subtraction binds before the shift, so a 40-pixel
		// icon and 30-pixel label give an offset of 5.
		final int labelX = firstIconX + (iconWidth - labelWidth >> 1);
		final int labelY = iconY + iconHeight + (labelHeight >> 2);
		final Box mask = new Box();
		mask.x = rightArrowX + arrowWidth;
		mask.y = strip.y;
		mask.width = GameRunner.screenWidth - mask.x;
		mask.height = arrowHeight;
		// Each carousel slot advances by iconWidth plus gap, where gap is two arrow widths.
		final int gap = arrowWidth << 1;
		GameRunner.screen.fill(mask, -8060924, true);
		// Stage 9 follows the live highlight and captures the list. Stage 12 reuses the saved
		// index and list with a count of 10.
		if (CricketGame2.stage == 9) {
			this.selection = this.stageManager.cells[CricketGame2.stage].index;
			this.savedSelection = this.selection;
			this.selectionCount = this.choices.length;
			this.options = this.choices;
		}
		else if (CricketGame2.stage == 12) {
			this.selection = this.savedSelection;
			this.selectionCount = 10;
		}
		// The selected entry sits in the centre slot. Later entries take slots n - selection, and
		// earlier ones wrap to slots after the last. With 10 entries and selection 3, entry 5 goes
		// to slot 2 and entry 1 to slot 8.
		for (int n = 0; n < this.selectionCount; ++n) {
			if (n > this.selection) {
				// The source x, iconWidth * (id - 35), picks that team's icon from the strip;
				// labels are picked from labelLayer the same way.
				Painter.draw(GameRunner.backBuffer, rightArrowX - iconWidth + arrowWidth + (n - this.selection) * iconWidth + (n - this.selection) * gap, iconY, iconWidth * (this.options[n] - 35), 0, iconWidth, iconHeight, 0);
				Painter.draw(this.labelLayer, labelX + arrowWidth + (n - this.selection) * iconWidth + (n - this.selection) * gap, labelY, labelWidth * (this.options[n] - 35), 0, labelWidth, labelHeight, 0);
			}
			else if (n < this.selection) {
				Painter.draw(GameRunner.backBuffer, rightArrowX - iconWidth + arrowWidth + (this.selectionCount - this.selection + n) * iconWidth + (this.selectionCount - this.selection + n) * gap, iconY, iconWidth * (this.options[n] - 35), 0, iconWidth, iconHeight, 0);
				Painter.draw(this.labelLayer, labelX + arrowWidth + (this.selectionCount - this.selection + n) * iconWidth + (this.selectionCount - this.selection + n) * gap, labelY, labelWidth * (this.options[n] - 35), 0, labelWidth, labelHeight, 0);
			}
			else {
				Painter.draw(GameRunner.backBuffer, firstIconX + (n - this.selection) * iconWidth + (n - this.selection) * gap, iconY, iconWidth * (this.options[n] - 35), 0, iconWidth, iconHeight, 0);
				Painter.draw(this.labelLayer, labelX + (n - this.selection) * labelWidth + (n - this.selection) * gap, labelY, labelWidth * (this.options[n] - 35), 0, labelWidth, labelHeight, 0);
			}
		}
		// Cover the icons that scrolled past the visible slots.
		final int maskOffset = (gap + iconWidth) * 7;
		// Everything from the seventh slot onward is painted over. With a 20-pixel icon and
		// 6-pixel arrows, gap is 12 and the offset is 224.
		mask.x = rightArrowX - iconWidth + arrowWidth + maskOffset;
		mask.y = strip.y;
		mask.width = GameRunner.screenWidth - mask.x;
		mask.height = arrowHeight;
		GameRunner.screen.fill(mask, -8060924, true);

		// Left team gauges
		final int gaugeTop = strip.y + arrowHeight + (gaugeHeight >> 1);
		final int gaugeX = GameRunner.screenWidth >> 1;
		gaugeFrame.width = this.barLayer.getWidth() + 1;
		gaugeFrame.height = gaugeHeight - 2;
		gaugeFrame.x = gaugeX + this.barLayer.getWidth() + 4;
		// Each gauge is three pixels per point, clamped to the frame width, and the fill is drawn
		// two pixels narrower. A value of 8 gives 24; with a 30-pixel caption the frame is 31 wide
		// and the fill 22.
		final int firstValue = CricketGame2.barHeights[GameRunner.currentStage][0];
		final int secondValue = CricketGame2.barHeights[GameRunner.currentStage][1];
		final int thirdValue = CricketGame2.barHeights[GameRunner.currentStage][2];
		int firstLength = firstValue * 3;
		int secondLength = secondValue * 3;
		int thirdLength = thirdValue * 3;
		gaugeFill.x = gaugeFrame.x + 1;
		gaugeFill.height = gaugeFrame.height - 1;
		if (firstLength > gaugeFrame.width) {
			firstLength = gaugeFrame.width;
		}
		gaugeFill.width = firstLength - 2;
		for (int row = 0; row < 3; ++row) {
			// Rows are spaced by gaugeHeight plus a quarter of it. With gaugeHeight 16 the rows
			// start 0, 20 and 40 pixels below gaugeTop.
			final int rowY = gaugeTop + (row * (gaugeHeight >> 2) + gaugeHeight * row);
			// The source y of gaugeHeight * row picks the matching caption from barLayer.
			Painter.draw(this.barLayer, gaugeX, rowY, 0, gaugeHeight * row, this.barLayer.getWidth(), gaugeHeight, 0);
			gaugeFrame.y = rowY + 1;
			gaugeFill.y = gaugeFrame.y + 1;
			GameRunner.screen.fill(gaugeFrame, -16777216, false);
			if (row == 0) {
				GameRunner.screen.fill(gaugeFill, -2251263, true);
			}
			else if (row == 1) {
				if (secondLength > gaugeFrame.width) {
					secondLength = gaugeFrame.width;
				}
				gaugeFill.width = secondLength - 2;
				GameRunner.screen.fill(gaugeFill, -16711729, true);
			}
			else if (row == 2) {
				if (thirdLength > gaugeFrame.width) {
					thirdLength = gaugeFrame.width;
				}
				gaugeFill.width = thirdLength - 2;
				GameRunner.screen.fill(gaugeFill, -16747009, true);
			}
		}

		// Right team row
		strip.y = outer.y + ((outer.height >> 1) + halfText);
		boardArea.x = strip.x;
		boardArea.y = strip.y;
		boardArea.height = cellHeight;
		boardArea.width = cellWidth << 1;
		GameRunner.screen.fill(strip, -8060924, true);
		GameRunner.screen.fill(boardArea, -11447983, true);
		final int leftArrowX2 = boardArea.width + arrowWidth;
		final int arrowY2 = strip.y;
		final int firstIconX2 = leftArrowX2 + arrowWidth;
		Painter.draw(this.buttonLayer, leftArrowX2, arrowY2, 0, 0, arrowWidth, arrowHeight, 0);
		final int rightArrowX2 = leftArrowX2 + iconWidth + arrowWidth;
		Painter.draw(this.buttonLayer, rightArrowX2, arrowY2, 0, 0, arrowWidth, arrowHeight, 2);
		final int iconY2 = strip.y + (labelHeight >> 2);
		final int labelY2 = iconY2 + iconHeight + (labelHeight >> 2);
		mask.x = rightArrowX2 + arrowWidth;
		mask.y = strip.y;
		mask.width = GameRunner.screenWidth - mask.x;
		mask.height = arrowHeight;
		GameRunner.screen.fill(mask, -8060924, true);
		// On stage 12 the right row follows the live highlight. On stage 9 it is drawn with its
		// first entry centred.
		int current = -1;
		if (CricketGame2.stage == 12) {
			current = this.stageManager.cells[CricketGame2.stage].index;
		}
		else if (CricketGame2.stage == 9) {
			current = 0;
		}
		for (int n = 0; n < this.choices.length; ++n) {
			if (n > current) {
				Painter.draw(GameRunner.backBuffer, rightArrowX2 - iconWidth + arrowWidth + (n - current) * iconWidth + (n - current) * gap, iconY2, iconWidth * (this.choices[n] - 35), 0, iconWidth, iconHeight, 0);
				Painter.draw(this.labelLayer, labelX + arrowWidth + (n - current) * iconWidth + (n - current) * gap, labelY2, labelWidth * (this.choices[n] - 35), 0, labelWidth, labelHeight, 0);
			}
			else if (n < current) {
				Painter.draw(GameRunner.backBuffer, rightArrowX2 - iconWidth + arrowWidth + (this.choices.length - current + n) * iconWidth + (this.choices.length - current + n) * gap, iconY2, iconWidth * (this.choices[n] - 35), 0, iconWidth, iconHeight, 0);
				Painter.draw(this.labelLayer, labelX + arrowWidth + (this.choices.length - current + n) * iconWidth + (this.choices.length - current + n) * gap, labelY2, labelWidth * (this.choices[n] - 35), 0, labelWidth, labelHeight, 0);
			}
			else {
				Painter.draw(GameRunner.backBuffer, firstIconX2 + (n - current) * iconWidth + (n - current) * gap, iconY2, iconWidth * (this.choices[n] - 35), 0, iconWidth, iconHeight, 0);
				Painter.draw(this.labelLayer, labelX + (n - current) * labelWidth + (n - current) * gap, labelY2, labelWidth * (this.choices[n] - 35), 0, labelWidth, labelHeight, 0);
			}
		}
		// While the left team is being chosen, the right row is greyed out.
		if (CricketGame2.stage == 9) {
			// The shading uses the same slot positions as the drawing loop, so each icon and label
			// is covered exactly, and the board area is covered last.
			final Box shade = new Box();
			for (int n = 0; n < this.choices.length; ++n) {
				if (n > current) {
					shade.x = rightArrowX2 - iconWidth + arrowWidth + (n - current) * iconWidth + (n - current) * gap;
					shade.y = iconY2;
					shade.width = iconWidth;
					shade.height = iconHeight;
					GameRunner.screen.fill(shade, -11447983, true);
					shade.x = labelX + arrowWidth + (n - current) * iconWidth + (n - current) * gap;
					shade.y = labelY2;
					shade.width = labelWidth;
					shade.height = labelHeight;
					GameRunner.screen.fill(shade, -11447983, true);
				}
				else if (n < current) {
					shade.x = rightArrowX2 - iconWidth + arrowWidth + (this.choices.length - current + n) * iconWidth + (this.choices.length - current + n) * gap;
					shade.y = iconY2;
					shade.width = iconWidth;
					shade.height = iconHeight;
					GameRunner.screen.fill(shade, -11447983, true);
					shade.x = labelX + arrowWidth + (this.choices.length - current + n) * iconWidth + (this.choices.length - current + n) * gap;
					shade.y = labelY2;
					shade.width = labelWidth;
					shade.height = labelHeight;
					GameRunner.screen.fill(shade, -11447983, true);
				}
				else {
					shade.x = firstIconX2 + (n - current) * iconWidth + (n - current) * gap;
					shade.y = iconY2;
					shade.width = iconWidth;
					shade.height = iconHeight;
					GameRunner.screen.fill(shade, -11447983, true);
					shade.x = labelX + (n - current) * labelWidth + (n - current) * gap;
					shade.y = labelY2;
					shade.width = labelWidth;
					shade.height = labelHeight;
					GameRunner.screen.fill(shade, -11447983, true);
				}
			}
			GameRunner.screen.fill(boardArea, -11447983, true);
		}
		// The right board appears only while it is being picked.
		if (CricketGame2.stage == 12) {
			this.rightBoard.draw(0);
		}
		// Covers right-row icons from the seventh slot onward, the same way as the left row.
		mask.x = rightArrowX2 - iconWidth + arrowWidth + maskOffset;
		mask.y = strip.y;
		mask.width = GameRunner.screenWidth - mask.x;
		mask.height = arrowHeight;
		GameRunner.screen.fill(mask, -8060924, true);

		// Right team gauges
		final int gaugeTop2 = strip.y + arrowHeight + (gaugeHeight >> 1);
		final int gaugeX2 = GameRunner.screenWidth >> 1;
		gaugeFrame.width = this.barLayer.getWidth() + 1;
		gaugeFrame.height = gaugeHeight - 2;
		gaugeFrame.x = gaugeX2 + this.barLayer.getWidth() + 4;
		// The right gauges come from currentSlot. On stage 9 the captions, frames and fills are
		// all drawn in the shade colour.
		final int firstValue2 = CricketGame2.barHeights[GameRunner.currentSlot][0];
		final int secondValue2 = CricketGame2.barHeights[GameRunner.currentSlot][1];
		final int thirdValue2 = CricketGame2.barHeights[GameRunner.currentSlot][2];
		int firstLength2 = firstValue2 * 3;
		int secondLength2 = secondValue2 * 3;
		int thirdLength2 = thirdValue2 * 3;
		gaugeFill.x = gaugeFrame.x + 1;
		gaugeFill.height = gaugeFrame.height - 1;
		if (firstLength2 > gaugeFrame.width) {
			firstLength2 = gaugeFrame.width;
		}
		gaugeFill.width = firstLength2 - 2;
		for (int row = 0; row < 3; ++row) {
			final int rowY = gaugeTop2 + (row * (gaugeHeight >> 2) + gaugeHeight * row);
			Painter.draw(this.barLayer, gaugeX2, rowY, 0, gaugeHeight * row, this.barLayer.getWidth(), gaugeHeight, 0);
			if (CricketGame2.stage == 9) {
				final Box shade = new Box();
				shade.x = gaugeX2;
				shade.y = rowY;
				shade.width = this.barLayer.getWidth();
				shade.height = gaugeHeight;
				GameRunner.screen.fill(shade, -11447983, true);
			}
			gaugeFrame.y = rowY + 1;
			gaugeFill.y = gaugeFrame.y + 1;
			if (CricketGame2.stage == 12) {
				GameRunner.screen.fill(gaugeFrame, -16777216, false);
			}
			else {
				GameRunner.screen.fill(gaugeFrame, -11447983, true);
			}
			// The fill keeps the shade colour unless stage 12 assigns the row's own colour below.
			int color = -11447983;
			if (row == 0) {
				if (CricketGame2.stage == 12) {
					color = -2251263;
				}
				GameRunner.screen.fill(gaugeFill, color, true);
			}
			else if (row == 1) {
				if (CricketGame2.stage == 12) {
					color = -16711729;
				}
				if (secondLength2 > gaugeFrame.width) {
					secondLength2 = gaugeFrame.width;
				}
				gaugeFill.width = secondLength2 - 2;
				GameRunner.screen.fill(gaugeFill, color, true);
			}
			else if (row == 2) {
				if (CricketGame2.stage == 12) {
					color = -16747009;
				}
				if (thirdLength2 > gaugeFrame.width) {
					thirdLength2 = gaugeFrame.width;
				}
				gaugeFill.width = thirdLength2 - 2;
				GameRunner.screen.fill(gaugeFill, color, true);
			}
		}
	}

	/**
	 * With b false, this loads the stage labels, builds stage 0, restores its highlight from
	 * menuCursor and fully initialises both boards. With b true, it only refreshes the boards and
	 * leaves the stage alone. Either way it then loads the shared buffers and image layers,
	 * restarts the timer, refreshes the canvas and clears Director.started.
	 */
	public final void startGame(final boolean b) {
		if (!b) {
			this.stageManager.loadLabels(14, 18, this.labels);
			this.transitionTo(0, false);
			// The saved cursor is applied after stage 0 has been built by the call above.
			this.stageManager.cells[0].index = GameRunner.menuCursor;
			final TileMap leftBoard = this.leftBoard;
			GameRunner.getPalette(GameRunner.currentStage);
			GameRunner.getLevelData(6);
			leftBoard.setState(7168, 7170);
			final TileMap rightBoard = this.rightBoard;
			GameRunner.getPalette(GameRunner.currentSlot);
			GameRunner.getLevelData(6);
			rightBoard.setState(7168, 7170);
		}
		else {
			final TileMap leftBoard2 = this.leftBoard;
			GameRunner.getPalette(GameRunner.currentStage);
			GameRunner.getLevelData(6);
			leftBoard2.setState(7170);
			final TileMap rightBoard2 = this.rightBoard;
			GameRunner.getPalette(GameRunner.currentSlot);
			GameRunner.getLevelData(6);
			rightBoard2.setState(7170);
		}
		(GameRunner.spriteBuffer = new Frame()).load(1024);
		(GameRunner.cursorBuffer = new Frame()).load(2049);
		this.labelLayer.load(8192);
		this.buttonLayer.load(8193);
		this.barLayer.load(8194);
		GameRunner.timer.start();
		((GameCanvas)Director.canvas()).refresh();
		Director.started = false;
		Renderer.init();
	}

	/**
	 * Releases the three image layers, which startGame loads again. With b true, only the left
	 * board is suspended and the stage is kept. With b false, the stage becomes -1 and the manager
	 * and both boards are cleared and released. Settings are applied in both cases.
	 */
	public final void reset(final boolean b) {
		this.labelLayer.release();
		this.buttonLayer.release();
		this.barLayer.release();
		if (b) {
			this.leftBoard.suspend();
		}
		else {
			CricketGame2.stage = -1;
			this.stageManager.clear();
			this.stageManager.release();
			this.leftBoard.release();
			this.rightBoard.release();
		}
		this.runner.settings.apply();
	}
}
