/*
 * Unit-tests SoundStats, which keeps readings as SoundPoints with three levels each and reports
 * the one picked by the weighting: weighting 0 uses the first level and 2 the third. The test
 * calls recalculate after setWeighting before reading the new current, min and max, and clear
 * empties the readings, the duration and the plot.
 */
package meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundStatsTest {

    @Test
    public void statisticsFollowTheWeightingAndClear() {
        SoundStats stats = new SoundStats();
        assertFalse(stats.hasReading());
        assertTrue(Float.isNaN(stats.getMaxDb()));
        // An empty stats object has no reading, a NaN max and the –.– placeholder.
        assertEquals("–.–", stats.getRecordText());

        stats.add(new SoundPoint(40, 45, 50));
        stats.add(new SoundPoint(60, 62, 64));
        stats.add(new SoundPoint(80, 70, 72));

        assertEquals(80, stats.getCurrentDb(), 0);
        assertEquals(40, stats.getMinDb(), 0);
        assertEquals(80, stats.getPeakDb(), 0);
        // The average is the energy mean, not the mean of the levels.
        assertEquals(10 * Math.log10((1e4 + 1e6 + 1e8) / 3), stats.getAvgDb(), 0.01);
        // 139 equals 3 × 2048 / 44100 s ≈ 139.3 ms in whole milliseconds; that is under a second,
        // so the clock still reads 00:00.
        assertEquals(139, stats.getDuration());
        assertEquals("00:00", stats.getElapsedText());
        assertEquals(3, stats.getPlot().size());

        stats.setWeighting(2);
        stats.recalculate();
        // Weighting 2 takes each point's third value: 50, 64 and 72 give current 72, min 50 and
        // max 72, while the plot keeps its three points.
        assertEquals(72, stats.getCurrentDb(), 0);
        assertEquals(50, stats.getMinDb(), 0);
        assertEquals(72, stats.getMaxDb(), 0);
        assertEquals(3, stats.getPlot().size());

        stats.clear();
        assertFalse(stats.hasReading());
        assertEquals(0, stats.getDuration());
        assertTrue(stats.getPlot().isEmpty());
    }

    @Test
    public void plotKeepsTheNewestThirtySeconds() {
        SoundStats stats = new SoundStats();
        for (int i = 0; i < 700; i++) stats.add(new SoundPoint(i, i, i));
        // Thirty seconds at 2048 samples per point is 30 × 44100 / 2048 ≈ 646 points, so of 700
        // added the oldest 54 are dropped: index 0 holds 54 and index 645 holds 699.
        assertEquals(646, stats.getPlot().size());
        assertEquals(699f, stats.getPlot().get(645), 0);
        assertEquals(54f, stats.getPlot().get(0), 0);
    }
}
