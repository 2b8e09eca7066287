package unnamed;

/** The view over the field: its top-left corner in field pixels, taken off field points to draw them. */
public class Camera {
	public int x;
	public int y;

	public void moveTo(Point corner) {
		x = corner.x;
		y = corner.y;
	}

	public void follow(Point corner) {
		moveTo(corner);
	}

	public void scrollTo(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
