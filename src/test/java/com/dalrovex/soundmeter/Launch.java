/*
 * Feeds Robolectric's shadow AudioRecord a synthetic signal, runs MainActivity on the main looper
 * for a few seconds of simulated time and renders its decor view into a PNG file. The audio source
 * and the looper loop together set how much audio the meter sees: each read blocks for about as
 * long as its samples would last at 44100 Hz, while the loop advances the looper clock 10 ms at a
 * time.
 */
package com.dalrovex.soundmeter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (MainActivity) with a microphone that hears a swelling tone, lets it measure for
 * a few seconds and saves a screenshot to -Dshot.path (default target/main.png). Run by the
 * README's start command; surefire's default patterns skip it in the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class Launch {

    @Test
    public void start() throws Exception {
        // RECORD_AUDIO is granted before the activity is built, so it starts measuring without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample counter kept across reads, so the waveform continues smoothly from one buffer
            // into the next.
            private long position;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, position++) {
                    double t = position / 44100.0;
                    // The envelope 2000 × (1.2 + sin) swings between 400 and 4400 once every 2.5 s
                    // (0.4 Hz), which gives the swelling tone.
                    double amplitude = 2000 * (1.2 + Math.sin(2 * Math.PI * 0.4 * t));
                    // A 700 Hz carrier under that envelope plus a fixed 300-amplitude 3100 Hz tone
                    // peaks at 4700, well inside the short range, so the cast never wraps.
                    data[offset + i] = (short) (amplitude * Math.sin(2 * Math.PI * 700 * t) + 300 * Math.sin(2 * Math.PI * 3100 * t));
                }
                try {
                    // Sleeping for the buffer's real duration paces reads like a live microphone;
                    // for example, 2048 samples give 2048000 / 44100 = 46 ms after integer
                    // division.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still reports the full buffer as read.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // 400 rounds of 10 ms give about 4 s of looper time, and the real sleep lets the reading
        // thread keep up with it.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the w400dp-h780dp qualifiers;
        // native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("shot.path", "target/main.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        activity.finish();
    }
}
