package testing;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Feeds AudioRecord a sine of the given frequency and amplitude for a fixed number of reads, then
 * waits, like a microphone with nothing more to say.
 */
public class SineSource implements ShadowAudioRecord.AudioRecordSource {
    private final double frequency;
    private final double amplitude;
    private int readsLeft;
    private long position;

    public SineSource(double frequency, double amplitude, int reads) {
        this.frequency = frequency;
        this.amplitude = amplitude;
        this.readsLeft = reads;
    }

    public static SineSource install(double frequency, double amplitude, int reads) {
        SineSource source = new SineSource(frequency, amplitude, reads);
        ShadowAudioRecord.setSource(source);
        return source;
    }

    @Override
    public synchronized int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
        if (readsLeft <= 0) {
            try {
                // Out of reads, it waits briefly and returns 0 samples, so a polling reader does
                // not spin.
                wait(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }
        readsLeft--;
        for (int i = 0; i < size; i++) {
            // Sample n of the whole stream is amplitude·sin(2π·frequency·n/44100); position
            // carries n across reads, so the wave has no jump. At 441 Hz one period is 100
            // samples.
            data[offset + i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * frequency * (position + i) / 44100.0));
        }
        position += size;
        return size;
    }
}
