package meter;

/**
 * The level of one 2048-sample buffer under each weighting (index 0 = A, 1 = C, 2 = Z), in dB with
 * the calibration offset and the response smoothing applied.
 */
public class SoundPoint {
    private final float[] levels;

    public SoundPoint(float levelA, float levelC, float levelZ) {
        this.levels = new float[]{levelA, levelC, levelZ};
    }

    public float getLevel(int weighting) {
        // Any weighting outside 0–2 falls back to A instead of throwing.
        return levels[weighting >= 0 && weighting < 3 ? weighting : 0];
    }
}
