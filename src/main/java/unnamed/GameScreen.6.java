package unnamed;

/**
 * currentState is static, so every instance shares one state, and setState performs all the
 * per-state set-up.
 */
public final class GameScreen extends BaseScreen {
	public Display display;
	public boolean swapped;
	public static boolean cursorLocked;
	public boolean initPlayer = false;
	public static boolean cameraAdjust;
	public int hudPos;
	public static boolean isAlternate;
	public static boolean fastMode;
	public static int gameMode;
	public boolean paused = false;
	public int cursorX = 0;
	public int cursorY = 0;
	public int selectedIndex = 0;
	public int balls = 0;
	public boolean finished = false;
	public int panelWidth;
	public int elapsedTime2;
	public int level;
	public boolean animating2 = false;
	public byte direction;
	public boolean dirty;
	public boolean inBattle;
	public boolean disabled;
	public boolean animating;
	public boolean isReady;
	public boolean active;
	public boolean boolToggle;
	public short currentShot = -1;
	public short focusItem = -1;
	public static Inventory overlay;
	public Rect resultRect;
	public static Game game;
	public static Messenger messenger;
	public static boolean soundStarted = false;
	public Messenger primaryMessenger;
	public Messenger secondaryMessenger;
	public Messenger tertiaryMessenger;
	public int[] deliverySequence;
	public int sequenceIndex;
	public int sequenceStep;
	public int phase;
	public int animFrame;
	public Scroller camera;
	public BowlerAnimator bowlerAnim;
	public byte[] messageBytes;
	public byte[] buffer;
	public Point posOfBalls;
	public Gauge hudLayer;
	public Gauge detailLayer;
	public int overlayIndex;
	public Gauge playerLayer;
	public Point anchor;
	public int labelCount;
	public static int currentState;
	public int keyCountA;
	public int keyCountB;
	public Meter lighting;
	public float fadeAlpha;
	public boolean inStandby;
	public boolean overActive;
	public boolean inGame;
	public static boolean gameOver;

	// Switches to the given state and runs its set-up; -1 is ignored
	private void setState(int state) {
		// While gameOver is set, every transition is dropped, including the nested ones below.
		if (!gameOver && state != -1) {
			// keyCountA keeps the state being left. When a case below calls setState itself, the
			// inner call runs first, so keyCountA ends up holding the intermediate state, such as
			// 7 when 7 moves on to 11.
			keyCountA = currentState;
			currentState = state;

			// Every transition resets the main layer's style colour before repainting.
			Display.mainLayer.readStyle(Display.style);
			Display.style.color = -16777216;
			Display.mainLayer.writeStyle(Display.style);

			Display.screen.repaint();

			currentShot = -1;
			focusItem = -1;

			setSuspended(false);

			switch (state) {
			case 0:
				resetState();

				if (keyCountB == -1) {
					if (game.input.has(2048)) {
						if (game.input.firstSide == Display.localPlayer) {
							phase = 4;
						} else {
							phase = 0;
						}
						animFrame = 0;
						// A next state is queued only when keyCountB is -1: state 10 with flag
						// 2048, otherwise state 1. Phase 4 is chosen when the local player is the
						// first side.
						setPendingState(null, 10);
					} else {
						setPendingState(null, 1);
					}
				}

				overActive = true;
				break;

			case 1:
				fastMode = false;
				dirty = false;
				inBattle = false;

				if (!game.input.pending) {
					if (game.input.stage == 0 && game.input.round == 0 && game.input.step == 0) {
						// Picks are wiped only at stage 0, round 0, step 0, and only when flag
						// 2048 is absent.
						if (!game.input.has(2048)) {
							Display.firstSelection = -1;
							Display.secondSelection = -1;

							overlay.firstPick = -1;
							overlay.thirdPick = -1;
							overlay.secondPick = -1;
							overlay.fourthPick = -1;
							overlay.fifthPick = -1;
							overlay.sixthPick = -1;
							overlay.seventhPick = -1;
							overlay.eighthPick = -1;
						}

						overlay.assign(game.input.firstSide, game.input.secondSide);
						setScrollSpeeds(game.input.firstSide, game.input.secondSide);
						dirty = true;
					} else if (game.input.has(2048)) {
						// With flag 2048, both sides are passed swapped, here and to
						// setScrollSpeeds.
						overlay.assign(game.input.secondSide, game.input.firstSide);

						startLevel();
						game.selection = -1;

						soundStarted = false;
						setScrollSpeeds(game.input.secondSide, game.input.firstSide);

						if (gameMode == 1) {
							messenger.send(27650, null);
							soundStarted = true;
							ResourceReader.load();
						}

						Scoreboard.clearTrails();

						dirty = true;
					} else if (game.input.has(1024)) {
						advanceProgress();
						handleTouchSelection();

						inBattle = true;
						Scoreboard.clearTrails();
						game.selection = -1;
					}
				}

				Display.attachLayer(Display.mainLayer);
				Display.attachTextBox(Display.textBox);
				active = true;
				disabled = false;

				overlay.open = false;

				placeOverlay();
				layoutLabel();

				inGame = true;
				bowlerAnim.reset();
				lighting.reset();

				game.resetRound();
				game.ball.reset(game.striker.skill);
				AnimationState.mode = 8;

				game.prepare();

				// The battle path already called these two, and this guard keeps them from running
				// twice. Here they run after game.prepare.
				if (dirty && !inBattle) {
					advanceProgress();
					handleTouchSelection();
				}

				game.start();
				camera.stop();
				camera.home();

				if (game.controlMode == 0 || game.autoPlay)
					game.ball.setTarget(-1);

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);

				game.input.select(5);
				lighting.configure(50.0F, 45.0F, 0.0F, 3.0F);
				clearImageData();

				if (game.input.restart) {
					resetState();
					clearImageData();
					clearBuffers(game.input.data(32768));
				}

				// This runs after the restart block, so when both apply, the buffers end up built
				// by createBuffer rather than from the input data.
				if (dirty) {
					resetState();
					clearImageData();
					clearBuffers(createBuffer());
				}

				// Builds the title "<name> TO <name>" from the chosen batter and bowler
				if (game.input.firstSide == Display.localPlayer) {
					// Team list 1 supplies the batter and list 0 the bowler when the local player
					// is the first side; the else branch swaps them.
					byte[] batterName = Display.teams.lists[1].entries[overlay.squad.batters[overlay.squad.batterIndex].id].name;
					byte[] bowlerName = Display.teams.lists[0].entries[overlay.squad.bowlers[overlay.squad.bowlerIndex].id].name;
					// Four extra bytes hold the separator, so names of 5 and 6 bytes give a
					// 15-byte title. setTitle is called before the array is filled.
					byte[] title = new byte[batterName.length + bowlerName.length + 4];
					Display.setTitle(title);
					Display.copyInto(title, batterName, 0);
					int pos = batterName.length;
					title[pos++] = 32;
					title[pos++] = 84;
					title[pos++] = 79;
					title[pos++] = 32;
					Display.copyInto(title, bowlerName, pos);
				} else {
					byte[] batterName = Display.teams.lists[0].entries[overlay.squad.batters[overlay.squad.batterIndex].id].name;
					byte[] bowlerName = Display.teams.lists[1].entries[overlay.squad.bowlers[overlay.squad.bowlerIndex].id].name;
					byte[] title = new byte[batterName.length + bowlerName.length + 4];
					Display.setTitle(title);
					Display.copyInto(title, batterName, 0);
					int pos = batterName.length;
					title[pos++] = 32;
					title[pos++] = 84;
					title[pos++] = 79;
					title[pos++] = 32;
					Display.copyInto(title, bowlerName, pos);
				}

				// This is cleared last, so the set-up block above runs once per pending input and
				// later entries into state 1 skip it.
				game.input.pending = false;
				break;

			case 2: {
				Point target = game.ball.target();
				layoutLabel();

				Waypoint from = new Waypoint();
				Waypoint to = new Waypoint();
				Rect frame = game.striker.sprites.frameRect(game.striker.frame, 0);
				// from sits at the start point lowered by the striker frame height.
				from.set(Game.startPoint.x, Game.startPoint.y + frame.height);
				to.set(target.x, target.y);
				game.bowler.sprites.frameRect(0, 0);

				Object path = game.pathTo(target, game.striker.facing);
				game.tracker.track(path);
				bowlerAnim.launch(from, to, lighting, path, (int) (Game.pitch.origin.y - game.view.offset.y));
				bowlerAnim.cameraA.visible = true;
				bowlerAnim.cameraA.active = true;

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;
			}

			case 3:
				playerLayer.place(1, 0, anchor.x, anchor.y);
				fadeAlpha = 5.0F;

				if (game.controlMode == 0 || game.autoPlay) {
					lighting.power = Display.pick(0, 4);
				}

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;

			case 4:
				lighting.power = Meter.powerFor(labelCount, game.striker.facing);
				playerLayer.place(2, 0, anchor.x, anchor.y);
				fadeAlpha = 5.0F;

				if (game.controlMode == 0 || game.autoPlay) {
					int spot = Display.pick(0, playerLayer.frameCount(2));
					if (spot >= 14) {
						// For spot 14 or more, two separate draws of Display.random(79) % 4 apply.
						// One is subtracted directly, and the other picks an extra drop of 4, 6, 2
						// or nothing.
						spot -= Display.random(79) % 4;
						switch (Display.random(79) % 4) {
						case 0:
							spot -= 4;
							break;
						case 1:
							spot -= 6;
							break;
						case 2:
							spot -= 2;
							break;
						default:
							break;
						}
					}

					lighting.line = spot;
				}

				bowlerAnim.draw(bowlerAnim.cameraB);
				bowlerAnim.cameraB.visible = true;
				bowlerAnim.cameraB.active = true;

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;

			case 5:
				lighting.power = Meter.powerFor(labelCount, game.striker.facing);
				lighting.line = Meter.lineFor(playerLayer.frameIndex(2), game.striker.facing);
				// angle is derived from length, so length must be set first. ready is raised
				// before the meter is passed to applyMeter.
				lighting.length = Meter.lengthFor(game.ball.speed(), game.ball.target().y, game.striker.facing);
				lighting.angle = Meter.angleFor(lighting.length);
				lighting.ready = true;

				game.applyMeter(lighting);
				game.launch();

				game.showPanel(0, false);
				game.showPanel(1, false);
				game.enablePanel(1, false);
				break;

			case 6:
				clearImageData();

				active = true;
				inStandby = false;

				overlay.open = false;

				bowlerAnim.reset();

				Display.mainLayer.readStyle(Display.style);
				Display.style.color = -16777216;
				Display.mainLayer.writeStyle(Display.style);

				game.input.select(0);

				// Past frame 13 the striker is moved back by three per extra frame
				if (playerLayer.frameIndex(2) > 13) {
					Point shifted = new Point();
					shifted.copy(game.striker.position());

					game.input.forward = true;
					game.input.hold = true;

					// For example, frameIndex 16 lowers y by 3 × 3 = 9.
					shifted.y -= 3 * (playerLayer.frameIndex(2) - 13);

					game.striker.moveTo(1, game.striker.frame, shifted);
				} else {
					game.striker.moveTo(1, game.striker.frame, Game.startPoint);
				}

				if (cameraAdjust && game.input.secondSide == Display.localPlayer) {
					float zoom = camera.zoom;

					// shift is (3 − skill) × 1.3, giving 2.6 for skill 1. Below zoom 4 it becomes
					// −0.65 instead, and skill 3 leaves the zoom unchanged.
					float shift = (3 - game.striker.skill) * 1.3F;
					if (zoom < 4.0F) {
						shift *= -0.25F;
					}

					camera.setZoom(zoom + shift);
				}

				game.showPanel(0, false);
				game.showPanel(1, true);
				game.enablePanel(1, true);
				break;

			case 7:
				prepareDelivery();
				// Flags are tested in the order 256, 512, 4, 8, and the first match wins. With
				// none, the state moves straight on to 11.
				if (game.input.has(256)) {
					selectMode(0);
					if (Options.effectsOn) {
						this.display.feedback.trigger((byte) 1);
					}
					Display.pick(0, 2);
					break;
				}
				if (game.input.has(512)) {
					selectMode(1);
					if (Options.effectsOn) {
						this.display.feedback.trigger((byte) 1);
					}
					Display.pick(0, 2);
					break;
				}
				if (game.input.has(4)) {
					selectMode(2);
					if (game.controlMode == 0 && Options.effectsOn) {
						this.display.feedback.trigger((byte) 2);
					}
					if (game.controlMode == 1 && Options.effectsOn) {
						this.display.feedback.trigger((byte) 1);
					}
					break;
				}
				if (game.input.has(8)) {
					selectMode(3);
					if (game.controlMode == 0 && Options.effectsOn) {
						this.display.feedback.trigger((byte) 2);
					}
					if (game.controlMode == 1 && Options.effectsOn) {
						this.display.feedback.trigger((byte) 1);
					}
					break;
				}
				setState(11);
				break;

			case 8:
				game.resultShown = true;

				if (game.input.has(4096)) {
					if (Display.mode == 1) {
						int landing;

						// Tap 4 wins over tap 1. The landing value 0, 1 or 2 is recorded only when
						// Display.mode is 1.
						if (game.input.hasTap((short) 4))
							landing = 0;
						else if (game.input.hasTap((short) 1))
							landing = 1;
						else
							landing = 2;

						Display.stats.record(Display.localPlayer, Display.opponent, landing);
					}

					showResult(false);

					clearImageData();
					clearBuffers(game.input.data(8192));

					if (game.input.has(8192)) {
						Display.pick(0, 2);
					}

				} else if (!game.input.has(1024) && !game.input.has(2048)) {
					setState(0);
				} else {
					showResult(false);

					clearImageData();
					clearBuffers(game.input.data(8192));

					if (!game.input.has(2048) && game.input.has(8192)) {
						Display.pick(0, 2);
					}
				}

				// Apart from the branch above, an empty but non-null messageBytes also sends the
				// state back to 0 when flag 4096 is absent.
				if (!game.input.has(4096) && messageBytes != null
						&& messageBytes.length == 0) {
					setState(0);
				}

				break;

			case 10: {
				game.view.reset();
				// Phases 4 to 7 keep the current view and target placement, while other phases
				// reset both to the view offset.
				if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
					game.view.start.copy(game.view.offset);
					game.view.current.copy(game.view.offset);
					game.view.layers.place(0, game.view.layers.frameCount(0),
							game.view.base.x + game.view.offset.x, game.view.base.y + game.view.offset.y);
				}

				game.ball.clear();
				game.targets.reset();
				if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
					game.targets.left.placeAnchored(0, 0, game.targets.leftPos.x + game.view.offset.x,
							game.targets.leftPos.y + game.view.offset.y, (byte) 8);
					game.targets.right.placeAnchored(1, 0, game.targets.rightPos.x + game.view.offset.x,
							game.targets.rightPos.y + game.view.offset.y, (byte) 8);
				}

				game.loadStage(2);
				game.loadStage(1);
				// Focus x lies a quarter of the target area past its left edge, so a width of 200
				// adds 50.
				Game.focusPoint.set(game.targets.leftPos.x + (game.targets.area.width >> 2), 12);

				Display.applyLayout(Display.mainLayer, Layouts.MAIN, -1);
				fadeAlpha = 0.0F;
				// The old sequence is cleared first. A phase outside 0 to 7 leaves it null, and
				// phase 7 sets no message, so the text box keeps its previous text.
				sequenceStep = -1;
				sequenceIndex = 0;
				deliverySequence = null;

				// Message box along the bottom of the screen
				Rect box = new Rect();
				// For example, a messenger width of 240 gives x = 240/10*3+5 = 77, and a
				// lineHeight of 20 gives a 60-pixel box just above the bottom inset.
				box.set(primaryMessenger.width / 10 * 3 + 5, 0, 0, primaryMessenger.lineHeight * 3);
				box.y = Display.height - Display.bottomInset() - box.height;
				box.width = Display.width - box.x;
				// Moving the top down by 3 and shrinking the height by 3 keeps the bottom edge in
				// place.
				box.y += 3;
				box.height -= 3;

				Display.textBox.layer.readStyle(Display.style);
				Display.style.layout = Layouts.MAIN;
				Display.style.color = -16777216;
				Display.style.offset = 0;
				Display.style.border = 2;
				Display.style.clip.copyFrom(box);
				Display.textBox.layer.writeStyle(Display.style);

				Display.textBox.readTextStyle(Display.textStyle);
				Display.textStyle.flags = 136;
				Display.textStyle.lineSpacing = 6;
				Display.textStyle.textColor = -1;
				Display.textStyle.outlineColor = -10944503;
				Display.textStyle.wrap = false;
				Display.textStyle.scroll = false;
				Display.textBox.writeTextStyle(Display.textStyle);

				animFrame = 0;
				if (game.input.has(2048)) {
					setScrollSpeeds(game.input.secondSide, game.input.firstSide);
				} else {
					setScrollSpeeds(game.input.firstSide, game.input.secondSide);
				}

				byte[] message = null;
				switch (phase) {
				case 0:
					message = Display.texts[204].getBytes();
					if (isAlternate) {
						message = Display.texts[210].getBytes();
					}
					deliverySequence = new int[]{0, 11, 0, 10};
					break;

				case 1:
				case 2:
				case 3: {
					layoutLabel();
					bowlerAnim.reset();
					lighting.reset();
					game.ball.reset(game.striker.skill);

					Waypoint from = new Waypoint();
					Waypoint to = new Waypoint();
					Point target = new Point();
					if (phase == 1) {
						// Multiplying before dividing keeps integer precision, so a width of 240
						// gives 240*49/100 = 117.
						int px = Display.width * 49 / 100;
						int py = Display.height * 27 / 100;
						target.set(px + game.view.start.x, py + game.view.start.y);
						lighting.power = 4.0F;
						lighting.line = 6.0F;
					} else if (phase == 2) {
						int px = Display.width * 48 / 100;
						int py = Display.height * 34 / 100;
						target.set(px + game.view.start.x, py + game.view.start.y);
						lighting.power = 4.0F;
						lighting.line = 6.0F;
					} else {
						int px = Display.width * 42 / 100;
						int py = Display.height * 34 / 100;
						target.set(px + game.view.start.x, py + game.view.start.y);
						lighting.power = 0.0F;
						lighting.line = 6.0F;
					}

					game.ball.origin.copy(target);
					Rect ballRect = game.ball.sprites.frameRect(1, 0);
					game.ball.sprites.place(1, 0, game.ball.origin.x - (ballRect.width >> 1),
							game.ball.origin.y - (ballRect.height >> 1));

					Rect frame = game.striker.sprites.frameRect(game.striker.frame, 0);
					from.set(Game.startPoint.x + game.view.offset.x, Game.startPoint.y + game.view.offset.y + frame.height);
					to.set(target.x, target.y);

					Object path = game.pathTo(target, game.striker.facing);
					game.tracker.track(path);
					labelCount = 0;
					// Here the pitch origin is passed without subtracting the view offset, while
					// from already has the offset added.
					bowlerAnim.launch(from, to, lighting, path, (int) Game.pitch.origin.y);
					bowlerAnim.cameraA.visible = true;
					bowlerAnim.cameraA.active = true;

					message = Display.texts[206].getBytes();
					if (phase == 1) {
						deliverySequence = new int[]{0, 0, 0, 6, 0, 11, 3, 0, 11, 11, 9, 0, 1, 0, 10, 10, 5, 0, 11, 11, 4};
						break;
					}
					if (phase == 2) {
						deliverySequence = new int[]{0, 10, 10, 8};
						break;
					}
					deliverySequence = new int[]{0, 11, 11, 2, 0};
					break;
				}

				case 4:
					message = Display.texts[207].getBytes();
					deliverySequence = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
					break;

				case 5: {
					layoutLabel();
					bowlerAnim.reset();
					lighting.reset();
					game.ball.reset(game.striker.skill);

					Waypoint from = new Waypoint();
					Waypoint to = new Waypoint();
					Point target = game.ball.target();
					Rect frame = game.striker.sprites.frameRect(game.striker.frame, 0);
					from.set(Game.startPoint.x, Game.startPoint.y + frame.height);
					to.set(target.x, target.y);

					Object path = game.pathTo(target, game.striker.facing);
					game.tracker.track(path);
					bowlerAnim.launch(from, to, lighting, path, (int) (Game.pitch.origin.y - game.view.offset.y));
					bowlerAnim.cameraA.visible = true;
					bowlerAnim.cameraA.active = true;

					labelCount = 0;
					playerLayer.place(1, 0, anchor.x, anchor.y);
					message = Display.texts[208].getBytes();
					deliverySequence = new int[]{-1, 8};
					break;
				}

				case 6:
					playerLayer.place(2, 0, anchor.x, anchor.y);
					bowlerAnim.draw(bowlerAnim.cameraB);
					bowlerAnim.cameraB.visible = true;
					bowlerAnim.cameraB.active = true;
					message = Display.texts[209].getBytes();
					deliverySequence = new int[]{-1, 8};
					break;

				case 7:
					System.out.println("velocity reset");
					bowlerAnim.draw(bowlerAnim.cameraB);
					bowlerAnim.cameraB.setMotion(-1, 0, 0);
					deliverySequence = new int[]{-1, 8};
					break;

				default:
					break;
				}

				if (message != null) {
					Display.textBox.setText(message, null);
				}

				Point focus = new Point();
				focus.copy(Game.focusPoint);
				focus.offset(game.view.offset);
				game.bowler.place(0, focus, 0, 0, 0);

				Display.screen.repaint();
				break;
			}

			case 11:
				currentShot = -1;
				focusItem = -1;

				panelWidth = -1;
				elapsedTime2 = -1;
				level = -1;

				if (game.input.has(2048) || game.input.has(4096)) {
					resolveSelection();
				}

				if (game.input.has(64)) {
					Display.pick(0, 2);
				} else if (game.input.has(128)) {
					Display.pick(0, 2);
				}

				// Finds the highest 50-point mark crossed, from 550 down to 50
				for (int i = 11; i >= 1; i--) {
					int standard = i * 50;

					// Each match overwrites panelWidth and the loop never breaks, so it ends on
					// the lowest mark crossed. For example, previousBest 120 and best 260 cross
					// 250, 200 and 150, and panelWidth finishes at 3.
					if (overlay.squad.previousBest < standard && overlay.squad.best >= standard)
						panelWidth = i;

					if (overlay.activeBowler != -1
							&& overlay.squad.bowlers[overlay.activeBowler].previousBest < standard
							&& overlay.squad.bowlers[overlay.activeBowler].best >= standard) {
						// The active bowler's mark fills panelWidth only when the squad left it
						// unset. Otherwise it goes to elapsedTime2, and level records which bowler
						// crossed.
						if (panelWidth == -1) {
							panelWidth = i;

							if (overlay.squad.bowlers[overlay.activeBowler].previousBest <= 50) {
								Display.pick(0, 1);
							} else if (overlay.squad.bowlers[overlay.activeBowler].previousBest <= 100) {}
						} else {
							elapsedTime2 = i;

							if (overlay.squad.bowlers[overlay.activeBowler].previousBest <= 50) {
								Display.pick(0, 1);
							}
						}

						level = overlay.activeBowler;
					}
				}

				// Flag 16384 forces a frame 0 entry, which goes into the second slot when a mark
				// was already found.
				if (game.input.has(16384)) {
					if (panelWidth == -1) {
						panelWidth = 0;
					} else {
						elapsedTime2 = 0;
					}
				}

				if (panelWidth > 11) {
					panelWidth = -1;
					level = -1;
				}

				// panelWidth doubles as the hudLayer frame index, from 0 to 11. While a menu is
				// placed, the state stays 11 and neither the finish check nor state 8 is reached.
				if (panelWidth != -1) {
					placeMenu(panelWidth);
					break;
				}
				if (game.input.finished()) {
					changeScreen(21, true);
					break;
				}
				setState(8);
				break;

			default:
				break;
			}

			Display.screen.repaint();
		}
	}

	private void placeMenu(int panelWidth) {
		Rect rect = hudLayer.frameRect(panelWidth, 0);
		// The menu is right-aligned and centred vertically on two thirds of the screen height. A
		// height of 320 gives 640/3 = 213, minus half the frame height.
		hudLayer.place(panelWidth, 0, Display.width - rect.width, (Display.height << 1) / 3 - (rect.height >> 1));

		hudLayer.moving = false;
		hudLayer.dirty = false;
	}

	private void placeOverlay() {
		overlayIndex = 0;
		Rect rect = null;
		if ((rect = detailLayer.layerRect(overlayIndex)) != null) {
			if (detailLayer.isVisible()) {
				int i = detailLayer.layerRect(overlayIndex).height;

				// Only half the rect width is subtracted, so half the layer extends past the right
				// edge. It is bottom-aligned, and nothing is placed when the rect is null or the
				// layer is hidden.
				detailLayer.place(overlayIndex, 0, Display.width - (rect.width >> 1), Display.height - i);
				detailLayer.dirty = false;
				detailLayer.moving = false;
			}
		}
	}
}
