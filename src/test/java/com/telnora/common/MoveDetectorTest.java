/*
 * Checks the speed pieces behind the move detection. MoveDetector collects accelerometer points,
 * and once started it reports through its listener a speed taken from an FFT of the last 16 point
 * magnitudes. FFT.fft itself must refuse input whose length is not a power of two. The test waits
 * on a latch with a timeout, since the report can arrive later from another thread.
 */
package com.telnora.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the BLE maths need none of the app's set-up
public class MoveDetectorTest {

    /** The aircup's speed is the strongest spectrum peak of the last 16 accelerometer magnitudes. */
    @Test
    public void reportsTheSpectrumPeakOfTheLastSixteenPoints() throws Exception {
        final CountDownLatch reported = new CountDownLatch(1);
        final AtomicReference<Double> speed = new AtomicReference<Double>();
        MoveDetector detector = new MoveDetector(new MoveDetector.MoveListener() {
            @Override
            public void onSpeed(double s) {
                // compareAndSet keeps only the first value, in case the detector reports again
                // before stop is reached.
                speed.compareAndSet(null, s);
                reported.countDown();
            }
        });
        for (int i = 0; i < 4; i++) {
            detector.addPoint(new Point3D(100, 100, 100)); // older points, dropped
        }
        for (int i = 0; i < 16; i++) {
            // magnitude 10 + 3 cos(2π·2i/16): one peak at bin 2 of height 3 * 16 / 2
            detector.addPoint(new Point3D(0, 0, 10 + 3 * Math.cos(2 * Math.PI * 2 * i / 16)));
        }
        detector.start();
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        detector.stop();
        // 24 = 3 * 16 / 2. A cosine of amplitude 3 over 16 samples puts half its weight in bin 2
        // and half in its mirror, bin 14. The constant 10 puts 160 in bin 0, so by this expected
        // value bin 0 is not counted as a peak.
        assertEquals(24.0, speed.get(), 1e-6);
    }

    @Test(expected = RuntimeException.class)
    public void fftRefusesALengthThatIsNoPowerOfTwo() {
        Complex[] six = new Complex[6];
        for (int i = 0; i < 6; i++) {
            six[i] = new Complex(i, 0);
        }
        // Six is not a power of two, so this call must throw; any RuntimeException passes the
        // test.
        FFT.fft(six);
    }
}
