package unnamed;

/**
 * Overlay for picking an aim point inside a bounded area. The chosen point is
 * encoded as a two-digit cell code: the first digit is the zone of the bounds
 * that holds the point, the second the zone inside that one.
 */
public class ShotPicker {
	final Controller ctx;

	/** Animation 0 follows the aim point, animation 1 marks the chosen point. */
	AnimSprite anim;
	/** Centre of the aim bounds. */
	MovingSprite target;
	/** Aim point. */
	MovingSprite pos;
	/** Point the aim point slides towards. */
	MovingSprite goal;

	/** Legal aim area. */
	Rect bounds;
	/** Scratch cell rect used while the code is being filled in. */
	Rect cell;

	/** Encoded target: {@code zone*10 + subZone}, -1 while not set. */
	int cellCode;
	/** When true, the aim point is fixed. */
	boolean active;

	public ShotPicker(Controller owner) {
		this.ctx = owner;
		anim = new AnimSprite(ctx.game);
		target = new MovingSprite();
		pos = new MovingSprite();
		goal = new MovingSprite();
		bounds = new Rect();
		cell = new Rect();
		reset();
	}

	public void update(float delta, long now) {

		if (active) {
			anim.tick(now, 1);
			Point frame = anim.getPos(1);
			frame.setFrom(ctx.table.anchor);
			anim.setPos(1, frame);
		} else {
			anim.tick(now, 0);
			Rect fr = anim.frameRect(0, anim.frameIndex(0));
			anim.setPosition(0, ctx.table.anchor.x + pos.x - (fr.width >> 1), ctx.table.anchor.y + pos.y - (fr.height >> 1));
		}

		if (!active && anim.isFinished(0))
			setActive(true);
	}

	public void reset() {
		active = false;
		sizeCells(ctx.layout.currentSize());
		cell.copyFrom(bounds);
		cellCode = -1;
		target.set(bounds.x + (bounds.width >> 1), bounds.y + (bounds.height >> 1));
		clampPos(target);
		goal.copyFrom(target);
		if (anim.hasFrames()) {
			Rect fr = anim.frameRect(0, 0);
			anim.place(0, 0, ctx.table.origin.x + target.x - (fr.width >> 1), ctx.table.origin.y + target.y - (fr.height >> 1), (byte) 1);
		}
	}

	/**
	 * Compute bounds from the panel and header sizes. In state 0, modes 0 and 1
	 * shrink the area with different ratios; all other cases use the full size.
	 */
	void sizeCells(int index) {
		int w = 0, h = 0;
		if (ctx.panel.isVisible()) {
			Rect fr = ctx.panel.anim.frameRect(0, 0);
			w = ctx.hud.header.width + fr.width;
			h = (int) (w * 0.85f);
		}
		int bw = w, bh = h;
		if (ctx.state == 0) {
			switch (index) {
				case 0:
					bw = (int) (w * 0.7f);
					bh = (int) (h * 0.95f);
					break;
				case 1:
					bw = (int) (w * 0.75f);
					bh = (int) (h * 0.98f);
					break;
				default:
			}
		}
		if (ctx.panel.isVisible()) {
			Rect fr = ctx.panel.anim.frameRect(0, 0);
			bounds.setRect(ctx.hud.header.x + (ctx.hud.header.width >> 1) - (bw >> 1) + ctx.table.origin.x, Controller.layoutArea.y + fr.height + ctx.table.origin.y, bw, bh);
		}
	}

	/** Clamp a sprite's position to the allowed bounds. */
	public void clampPos(MovingSprite p) {
		if (!active) {
			pos.x = clamp(p.x, bounds.x, bounds.x + bounds.width);
			pos.y = clamp(p.y, bounds.y, bounds.y + bounds.height);
		}
	}

	public MovingSprite copyPos() {
		MovingSprite s = new MovingSprite();
		s.copyFrom(pos);
		return s;
	}

	/**
	 * Compute the cell code from the current aim position: in two passes the
	 * area is split into zones (four quadrants, then a centred one) and the
	 * first zone (1..5) that meets the aim point is appended as a digit.
	 */
	public void computeCode() {
		if (cellCode != -1)
			return;

		Rect area = new Rect();
		Rect ball = new Rect();

		area.setRect(bounds.x, bounds.y, bounds.width, bounds.height);
		ball.setRect(copyPos().x - 2, copyPos().y - 2, 4, 4);
		cellCode = 0;

		for (int pass = 0; pass < 2; pass++) {
			for (int zone = 1; zone <= 5; zone++) {
				switch (zone) {
					case 1:
						cell.x = area.x + (area.width >> 1);
						cell.y = area.y;
						cell.width = area.width >> 1;
						cell.height = area.height >> 1;
						break;
					case 2:
						cell.x = area.x;
						cell.y = area.y;
						cell.width = area.width >> 1;
						cell.height = area.height >> 1;
						break;
					case 3:
						cell.x = area.x;
						cell.y = area.y + (area.height >> 1);
						cell.width = area.width >> 1;
						cell.height = area.height >> 1;
						break;
					case 4:
						cell.x = area.x + (area.width >> 1);
						cell.y = area.y + (area.height >> 1);
						cell.width = area.width >> 1;
						cell.height = area.height >> 1;
						break;
					default:
						cell.x = area.x + (area.width >> 2);
						cell.y = area.y + (area.height >> 2);
						cell.width = area.width >> 1;
						cell.height = area.height >> 1;
						break;
				}
				if (CricketGame.intersects(cell, ball)) {
					cellCode = cellCode * 10 + zone;
					break;
				}
			}
			area.setRect(cell.x, cell.y, cell.width, cell.height);
		}
		area = ball = null;
	}

	/**
	 * Apply a cell code ({@code zone*10 + subZone}) and pick a random goal
	 * inside the resulting cell. With {@code -1} a code is chosen at random,
	 * depending on the rating of the current player.
	 */
	public void setCode(int shotCode) {
		reset();
		int depth = 0;
		int direction = -1;
		Rect area = new Rect();

		area.setRect(bounds.x, bounds.y, bounds.width, bounds.height);

		if (shotCode == -1) {
			direction = CricketGame.randomBelow(79) % 8;

			if (direction == 0)
				direction = 1;
			else if (direction == 6)
				direction = 3;
			else if (direction == 7)
				direction = 4;

			int team = ctx.game.getResult(1, ctx.state);
			int rating = CricketGame.listener.teams[team].players[Controller.battingOrder.batters[Controller.battingOrder.striker].nameIndex].rating;

			if (rating == 0) direction = 5;

			shotCode = direction;

			shotCode = shotCode * 10;

			if (rating == 1) {
				shotCode += 5;
			} else
				shotCode += (CricketGame.randomBelow(79) % 8);
		}
		cellCode = shotCode;

		while (depth < 2) {
			direction = -1;
			if (depth == 0) direction = shotCode / 10;
			if (depth == 1) direction = shotCode % 10;

			switch (direction) {
				case 0:
				case 1:
					cell.x = area.x + (area.width >> 1);
					cell.y = area.y;
					cell.width = area.width >> 1;
					cell.height = area.height >> 1;
					break;
				case 2:
					cell.x = area.x;
					cell.y = area.y;
					cell.width = area.width >> 1;
					cell.height = area.height >> 1;
					break;
				case 3:
				case 6:
					cell.x = area.x;
					cell.y = area.y + (area.height >> 1);
					cell.width = area.width >> 1;
					cell.height = area.height >> 1;
					break;
				case 4:
				case 7:
					cell.x = area.x + (area.width >> 1);
					cell.y = area.y + (area.height >> 1);
					cell.width = area.width >> 1;
					cell.height = area.height >> 1;
					break;
				default:
					cell.x = area.x + (area.width >> 2);
					cell.y = area.y + (area.height >> 2);
					cell.width = area.width >> 1;
					cell.height = area.height >> 1;
			}
			depth++;
			area.setRect(cell.x, cell.y, cell.width, cell.height);
		}
		area = null;

		if (!active) {
			goal.x = CricketGame.randomInRange(cell.x, cell.x + cell.width);
			goal.y = CricketGame.randomInRange(cell.y, cell.y + cell.height);
			clampPos(target);
		}
	}

	public int clamp(int value, int min, int max) {
		if (value > max) return max;
		else return (value < min ? min : value);
	}

	/** Animate {@link #pos} toward {@link #goal} with a simple ease-out shift. */
	public void slideToGoal() {
		if (!active) {
			MovingSprite vec = new MovingSprite();
			int ease = 2;
			MovingSprite p = copyPos();

			vec.x = goal.x - p.x;
			vec.y = goal.y - p.y;
			p.x += vec.x >> ease;
			p.y += vec.y >> ease;

			clampPos(p);

			if ((int) MathUtil.abs(vec.x) <= ease << 1) p.x = goal.x;
			if ((int) MathUtil.abs(vec.y) <= ease << 1) p.y = goal.y;

			if (p.x == goal.x && p.y == goal.y) {
				p.copyFrom(goal);
				vec.x = 0;
				vec.y = 0;
				clampPos(p);
				setActive(true);
			}
			vec = p = null;
		}
	}

	/** Nudge the aim point by 5 px per keypress. */
	public void nudge(int direction) {
		if (!active) {
			MovingSprite p = new MovingSprite();
			int step = 5;
			p.x = pos.x;
			p.y = pos.y;
			switch (direction) {
				case 1:
				case 18:
					p.y -= step;
					break;
				case 2:
				case 20:
					p.x -= step;
					break;
				case 5:
				case 22:
					p.x += step;
					break;
				case 6:
				case 24:
					p.y += step;
					break;
				case 8:
				case 21:
				case 27:
					clampPos(p);
					setActive(true);
				default:
			}
			clampPos(p);
			p = null;
		}
	}

	/**
	 * Set the active flag. When activated, place animation 1 at the aim point
	 * and compute the cell code from it; otherwise reset.
	 */
	public void setActive(boolean flag) {
		active = flag;
		if (active) {
			Rect fr = anim.frameRect(1, 0);
			anim.moveTo(1, 0, ctx.table.origin.x + pos.x - (fr.width >> 1), ctx.table.origin.y + pos.y - (fr.height >> 1));
			computeCode();
		} else {
			reset();
		}
	}

	public Rect getBounds() {
		Rect p = new Rect();
		p.copyFrom(bounds);
		return p;
	}

	boolean isActive() {
		return active;
	}

	public void advance() {
		if (!active)
			anim.draw(0);
		else
			anim.draw(1);
	}
}
