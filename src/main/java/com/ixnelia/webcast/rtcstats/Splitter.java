/*
 * Turns pairs of cumulative counters into a rate over the interval between successive update
 * calls: factor times the change in numerator divided by the change in denominator. The type
 * chosen in the constructor fixes both the scale factor and the output format. The first update
 * only records the counters, so splittedValue stays 0 until a second update arrives with a larger
 * denominator. A falling numerator restarts this priming.
 */
package com.ixnelia.webcast.rtcstats;

import java.util.Locale;

public class Splitter {
    public static final int TYPE_BITRATE = 1;
    public static final int TYPE_FPS = 2;
    public static final int TYPE_DELAY = 3;
    public static final int TYPE_BITS_PER_FRAME = 4;
    public static final int TYPE_QP = 5;
    public static final int TYPE_RATIO = 6;

    private final double mFactor;
    private final int mType;
    /**
     * Last computed rate. It keeps its previous value whenever an update cannot form a new
     * interval.
     */
    private double mSplittedValue;

    private double mPrevNumerator;
    private long mPrevDenominator;

    public Splitter(int type) {
        mType = type;
        // Scale for each ratio: 8e6 turns bytes per microsecond into bits per second, 1e6 turns
        // frames per microsecond into frames per second, and 8 turns bytes per frame into bits per
        // frame. Every other type uses the plain ratio.
        switch (type) {
            case TYPE_BITRATE:
                mFactor = 8e6;
                break;
            case Splitter.TYPE_FPS:
                mFactor = 1e6;
                break;
            case Splitter.TYPE_BITS_PER_FRAME:
                mFactor = 8.0;
                break;
            default:
                mFactor = 1.0;
                break;
        }
    }

    /**
     * Thresholds are strict, so exactly 1000000 prints "1000.00Kbps" and exactly 1000 prints
     * "1000.00bps".
     */
    public static String bitrateStr(double bitrate) {
        if (bitrate > 1e6) {
            return String.format(Locale.ENGLISH, "%.2fMbps", bitrate * 1e-6);
        } else if (bitrate > 1e3) {
            return String.format(Locale.ENGLISH, "%.2fKbps", bitrate * 1e-3);
        }
        return String.format(Locale.ENGLISH, "%.2fbps", bitrate);
    }

    public static String fpsStr(double fps) {
        return String.format(Locale.ENGLISH, "%.0f", fps);
    }

    public double splittedValue() {
        return mSplittedValue;
    }

    public String splittedValueStr() {
        switch (mType) {
            case TYPE_BITRATE:
                return bitrateStr(mSplittedValue);
            case TYPE_FPS:
                return fpsStr(mSplittedValue);
            case TYPE_DELAY:
                // Delay values are seconds per event; multiplying by 1e3 and truncating gives
                // whole milliseconds, so 0.0456 prints "45".
                return String.format(Locale.ENGLISH, "%d", (long) (mSplittedValue * 1e3));
            case TYPE_BITS_PER_FRAME:
                return String.format(Locale.ENGLISH, "%.2f", mSplittedValue);
            case TYPE_QP:
                return String.format(Locale.ENGLISH, "%.2f", mSplittedValue);
            case TYPE_RATIO:
                return String.format(Locale.ENGLISH, "%.4f", mSplittedValue);
            default:
                return String.format(Locale.ENGLISH, "%.2f", mSplittedValue);
        }
    }

    public void update(double numerator, long denominator) {
        // A counter that went backwards means the stats were reset; start over.
        if (numerator < mPrevNumerator) {
            // Zeroing the previous denominator turns this call back into a priming call, so the
            // rate reads 0 until the next update.
            mPrevNumerator = 0;
            mPrevDenominator = 0;
            mSplittedValue = 0;
        }

        // A zero previous denominator marks a priming call. A denominator that has not grown would
        // divide by zero or by a negative span. In both cases the old value is kept.
        if (mPrevDenominator > 0 && denominator > mPrevDenominator) {
            mSplittedValue =
                    mFactor * (numerator - mPrevNumerator) / (denominator - mPrevDenominator);
        }
        // The counters are recorded on every call, so the next call measures from this point even
        // when no value was computed.
        mPrevNumerator = numerator;
        mPrevDenominator = denominator;
    }
}
