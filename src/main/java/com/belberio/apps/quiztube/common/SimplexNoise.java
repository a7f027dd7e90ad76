/*
 * Produces smooth 2D noise from a 256-entry permutation shuffled deterministically from a seed, so
 * equal seeds give equal noise. The constructor builds the permutation with a linear congruential
 * generator and a swap-based shuffle. Noise maps the point onto a skewed lattice, adds attenuated
 * gradient contributions from up to four vertices and scales the sum. gradientDot hashes each
 * vertex through the permutation to choose its gradient.
 */
package com.belberio.apps.quiztube.common;

/**
 * 2D gradient noise generator using a seeded permutation table.
 */
public class SimplexNoise {
    /**
     * Holds each value 0 to 255 once. Lookups mask with 0xff, so any int vertex coordinate wraps
     * into range.
     */
    private short[] permutation = new short[256];
    private short[] permutationMod3 = new short[256];

    public SimplexNoise() {
        this(0);
    }

    /**
     * The state is advanced three times before shuffling. Then, from index 255 down, each slot
     * takes a random value still left in p[0..i], and the chosen slot is refilled with p[i], so
     * every value lands exactly once.
     */
    public SimplexNoise(long seed) {

        // fill permutation from 0 to 255 ...
        final short[] p = new short[256];

        // ... while making sure to avoid doubles.
        for (short i = 0; i < 256; i++) {
            p[i] = i;
        }

        // init seed.
        long n = 6364136223846793005L * seed + 1442695040888963407L;
        n = 6364136223846793005L * n + 1442695040888963407L;
        n = 6364136223846793005L * n + 1442695040888963407L;

        for (int i = 255; i >= 0; i--) {
            // LCG algorithm
            n = 6364136223846793005L * n + 1442695040888963407L;
            // Java's % keeps the sign of a negative long, hence the correction below: with i = 9 a
            // remainder of -3 becomes 7.
            int r = (int) ((n + 31) % (i + 1));

            // no negative indices.
            if (r < 0) {
                r += (i + 1);
            }

            permutation[i] = p[r];
            // Stores a multiple of 3 below 72, the 3D table's length, giving 24 possible offsets.
            permutationMod3[i] = (short) ((permutation[i] % (gradients3D.length / 3)) * 3);
            p[r] = p[i];
        }
    }

    /**
     * 2D noise value at the given point.
     */
    public double noise(double xin, double yin) {
        final double STRETCH = -0.211324865405187;
        final double SQUISH = 0.366025403784439;
        final double SQUISH_2 = 0.732050807568878;

        // Place the input on the stretched grid to find its cell
        double stretchOffset = (xin + yin) * STRETCH;
        double xs = xin + stretchOffset;
        double ys = stretchOffset + yin;
        // Flooring rather than truncating keeps negative inputs in the correct cell.
        int xsb = fastFloor(xs);
        int ysb = fastFloor(ys);

        double squishOffset = (xsb + ysb) * SQUISH;
        double xins = xs - xsb;
        double yins = ys - ysb;
        // A sum of at most 1 means the point lies in the triangle nearer the cell origin.
        double inSum = xins + yins;

        // Distances from the cell origin
        double dx0 = xin - (xsb + squishOffset);
        double dy0 = yin - (squishOffset + ysb);

        double value = 0.0;

        // Contribution from (1,0)
        double dx1 = dx0 - 1.0 - SQUISH;
        double dy1 = dy0 - SQUISH;
        // A vertex adds only inside its radius, weighted by (2 - d²) to the fourth power times the
        // gradient dot product.
        double attn1 = 2.0 - dx1 * dx1 - dy1 * dy1;
        if (attn1 > 0.0) {
            attn1 *= attn1;
            value += gradientDot(xsb + 1, ysb, dx1, dy1) * (attn1 * attn1);
        }

        // Contribution from (0,1)
        double dx2 = dx0 - SQUISH;
        double dy2 = dy0 - 1.0 - SQUISH;
        double attn2 = 2.0 - dx2 * dx2 - dy2 * dy2;
        if (attn2 > 0.0) {
            attn2 *= attn2;
            value += gradientDot(xsb, ysb + 1, dx2, dy2) * (attn2 * attn2);
        }

        // Pick the extra vertex depending on which triangle the point is in
        int xsvExt;
        int ysvExt;
        double dxExt;
        double dyExt;
        if (inSum <= 1.0) {
            double zins = 1.0 - inSum;
            // When zins exceeds neither coordinate, the extra vertex is the cell's (1,1) corner.
            // Otherwise it lies outside the cell, beyond the side of the larger fractional
            // coordinate.
            if (!(zins > xins) && !(zins > yins)) {
                xsvExt = xsb + 1;
                ysvExt = ysb + 1;
                dxExt = dx0 - 1.0 - SQUISH_2;
                dyExt = dy0 - 1.0 - SQUISH_2;
            } else if (xins > yins) {
                xsvExt = xsb + 1;
                ysvExt = ysb - 1;
                dxExt = dx0 - 1.0;
                dyExt = dy0 + 1.0;
            } else {
                xsvExt = xsb - 1;
                ysvExt = ysb + 1;
                dxExt = dx0 + 1.0;
                dyExt = dy0 - 1.0;
            }
        } else {
            double zins = 2.0 - inSum;
            // Here the extra vertex is the cell origin unless a coordinate exceeds zins. In that
            // case it is (2,0) or (0,2), on the side of the larger coordinate.
            if (!(zins < xins) && !(zins < yins)) {
                xsvExt = xsb;
                ysvExt = ysb;
                dxExt = dx0;
                dyExt = dy0;
            } else if (xins > yins) {
                xsvExt = xsb + 2;
                ysvExt = ysb;
                dxExt = dx0 - 2.0 - SQUISH_2;
                dyExt = dy0 - SQUISH_2;
            } else {
                xsvExt = xsb;
                ysvExt = ysb + 2;
                dxExt = dx0 - SQUISH_2;
                dyExt = dy0 - 2.0 - SQUISH_2;
            }
            // the base vertex becomes (1,1)
            xsb++;
            ysb++;
            dx0 = dx0 - 1.0 - SQUISH_2;
            dy0 = dy0 - 1.0 - SQUISH_2;
        }

        // Contribution from the base vertex
        double attn0 = 2.0 - dx0 * dx0 - dy0 * dy0;
        if (attn0 > 0.0) {
            attn0 *= attn0;
            value += gradientDot(xsb, ysb, dx0, dy0) * (attn0 * attn0);
        }

        // Contribution from the extra vertex
        double attnExt = 2.0 - dxExt * dxExt - dyExt * dyExt;
        if (attnExt > 0.0) {
            attnExt *= attnExt;
            value += gradientDot(xsvExt, ysvExt, dxExt, dyExt) * (attnExt * attnExt);
        }

        return value / 47.0;
    }

    private double gradientDot(int i, int j, double x, double y) {
        // Hashes i, adds j and hashes again. Masking with 0x0E gives an even index from 0 to 14,
        // so index + 1 stays within the 16-entry table.
        int index = permutation[(permutation[i & 0xff] + j) & 0xff] & 0x0E;
        return gradients2D[index] * x + gradients2D[index + 1] * y;
    }

    private static byte[] gradients2D = {
            5, 2, 2, 5,
            -5, 2, -2, 5,
            5, -2, 2, -5,
            -5, -2, -2, -5,
    };

    private static byte[] gradients3D = {
            -11, 4, 4, -4, 11, 4, -4, 4, 11,
            11, 4, 4, 4, 11, 4, 4, 4, 11,
            -11, -4, 4, -4, -11, 4, -4, -4, 11,
            11, -4, 4, 4, -11, 4, 4, -4, 11,
            -11, 4, -4, -4, 11, -4, -4, 4, -11,
            11, 4, -4, 4, 11, -4, 4, 4, -11,
            -11, -4, -4, -4, -11, -4, -4, -4, -11,
            11, -4, -4, 4, -11, -4, 4, -4, -11,
    };

    /**
     * Casting rounds toward zero, so negatives step down: -1.5 casts to -1 and returns -2, while
     * -2.0 stays -2.
     */
    private static int fastFloor(double x) {
        int xi = (int) x;
        return x < xi ? xi - 1 : xi;
    }
}
