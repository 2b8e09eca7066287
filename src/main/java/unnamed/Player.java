package unnamed;

/** A cricketer on the field: his animation, where he stands in field pixels, and his skill. */
public class Player extends Sprite {
	/** The animation set under the names the match screen uses for it. */
	public AnimationSet sprites = animation, animations = animation;
	/** Where he stands on the field, and how far his batting-view sprite is drawn off it. */
	public Point position = new Point(), offset = new Point();
	/** Where he runs to. */
	public Point goal = new Point();
	public int width = 8, height = 16;
	/** His side's colour on the radar. */
	public int color = 0xFFFFFFFF;
	/** 0 to 2, read from his team's roster. */
	public int skill;
	/** Drawn as himself: sprite.draw(frame, x, y). */
	public Player sprite = this;

	public final Point2 position() {
		return getPosition();
	}

	/** Plays animation anim from frame f at the screen point p moved by (dx, dy). */
	public final void place(int anim, Point p, int f, int dx, int dy) {
		currentAnim = anim;
		frame = f;
		animation.place(anim, f, p.x + dx, p.y + dy);
	}

	/** Plays animation anim from frame f at the point p. */
	public final void moveTo(int anim, int f, Point p) {
		place(anim, p, f, 0, 0);
	}

	/** Draws frame f of his current animation at (x, y). */
	public final void draw(int f, int x, int y) {
		animation.place(currentAnim, f, x, y);
		animation.draw(currentAnim);
	}

	/** The dot under him on the radar, in his side's colour. */
	public final void drawMarker() {
		Rect dot = new Rect();
		dot.set(position.x - 1, position.y + (height >> 1) - 1, 3, 2);
		Game.graphics.fillRect(dot, color, true);
	}

	/** Runs towards goal by up to step pixels; true once he is there. */
	public final boolean runTo(int step) {
		int dx = goal.x - position.x;
		int dy = goal.y - position.y;
		if (Math.abs(dx) <= step && Math.abs(dy) <= step) {
			position.copyFrom(goal);
			return true;
		}
		int length = Math.abs(dx) > Math.abs(dy) ? Math.abs(dx) : Math.abs(dy);
		position.x += dx * step / length;
		position.y += dy * step / length;
		return false;
	}
}
