/*
 * Models a segment between two mutable points and tests for, or finds, segment crossings in fixed
 * point, with 4096 as one. Both public tests rely on computeIntersectionPoint. It returns the
 * crossing's position along each segment as a fraction, and values from 0 to 4096 on both mean the
 * segments meet.
 */
package unnamed;

public final class LineSegment {
    public Point start;
    public Point end;

    public LineSegment() {
        this.start = new Point();
        this.start.reset();
        this.end = new Point();
        this.end.reset();
    }

    public final void set(int startX, int startY, int endX, int endY) {
        this.start.set(startX, startY);
        this.end.set(endX, endY);
    }

    public final void set(Point start, Point end) {
        this.start.set(start);
        this.end.set(end);
    }

    // Intersection parameters along both segments in fixed point (4096 = 1); (-1,-1) when parallel.
    private static Point computeIntersectionPoint(LineSegment line1, LineSegment line2) {
        Point intersection = new Point();
        intersection.set(-1, -1);
        // denom is the cross product of the two direction vectors; zero means the segments are
        // parallel or collinear, or one has zero length, and the -1 sentinels then report no
        // crossing.
        int denom = ((line2.end.y - line2.start.y) * MathUtil.toFixed(line1.end.x - line1.start.x))
                - ((line2.end.x - line2.start.x) * MathUtil.toFixed(line1.end.y - line1.start.y));
        if (denom == 0) {
            return intersection;
        }
        // numA gives the position along line1 and numB the position along line2; a crossing
        // halfway along line1 yields x = 2048.
        int numA = ((line2.end.x - line2.start.x) * MathUtil.toFixed(line1.start.y - line2.start.y))
                - ((line2.end.y - line2.start.y) * MathUtil.toFixed(line1.start.x - line2.start.x));
        int numB = ((line1.end.x - line1.start.x) * MathUtil.toFixed(line1.start.y - line2.start.y))
                - ((line1.end.y - line1.start.y) * MathUtil.toFixed(line1.start.x - line2.start.x));
        intersection.x = MathUtil.divide(numA, denom);
        intersection.y = MathUtil.divide(numB, denom);
        return intersection;
    }

    public static boolean intersects(LineSegment line1, LineSegment line2) {
        Point intersection = new Point();
        intersection.set(-1, -1);
        intersection = computeIntersectionPoint(line1, line2);
        // Both bounds are inclusive, so segments touching at an endpoint count as intersecting.
        return intersection.x >= 0 && intersection.x <= 4096
                && intersection.y >= 0 && intersection.y <= 4096;
    }

    public static Point intersection(LineSegment line1, LineSegment line2) {
        Point pos1 = new Point();
        Point pos2 = new Point();
        pos1.set(-1, -1);
        pos2 = computeIntersectionPoint(line1, line2);
        if (pos2.x >= 0 && pos2.x <= 4096 && pos2.y >= 0 && pos2.y <= 4096) {
            // Only the fraction along line1 is needed to place the point: a fraction of 2048 on
            // line1 from (0,0) to (10,0) gives x = 5. Without a crossing the result stays (-1,-1).
            pos1.x = line1.start.x + MathUtil.fromFixed(pos2.x * (line1.end.x - line1.start.x));
            pos1.y = line1.start.y + MathUtil.fromFixed(pos2.x * (line1.end.y - line1.start.y));
        }
        return pos1;
    }
}
