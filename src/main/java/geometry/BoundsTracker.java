/*
 * Grows a caller-owned bounds array in place as points are added, so one tracker collects the
 * extent of many transformed points.
 */
package geometry;

// Folds points projected through a column-major 4x4 transform into bounds {minX, maxX, minY, maxY}.
public class BoundsTracker {
    private final boolean affine;
    private final double[] t, bounds;

    public BoundsTracker(boolean affine, double[] transform, double[] bounds) {
        this.affine = affine;
        this.t = transform;
        this.bounds = bounds;
    }

    public void include(double x, double y) {
        // Column-major order puts x's coefficients at 0, 1 and 3, y's at 4, 5 and 7, and the
        // translation at 12, 13 and 15; z is taken as 0, so entries 8 to 11 never contribute.
        double px = t[0] * x + t[4] * y + t[12];
        double py = t[1] * x + t[5] * y + t[13];
        if (!affine) {
            // Perspective divide: with w = 2 a projected (4, 6) becomes (2, 3); a w of 0 gives
            // infinities or NaN, and Math.min and Math.max pass NaN on into the bounds.
            double w = t[3] * x + t[7] * y + t[15];
            px /= w;
            py /= w;
        }
        // Bounds only widen, so to get exactly the points' extent the min slots must start at
        // positive infinity and the max slots at negative infinity.
        bounds[0] = Math.min(bounds[0], px);
        bounds[1] = Math.max(bounds[1], px);
        bounds[2] = Math.min(bounds[2], py);
        bounds[3] = Math.max(bounds[3], py);
    }
}
