/*
 * Estimates a movement rate from a stream of 3D accelerometer points. addPoint keeps a sliding
 * window of the newest 16 points. A background CalculateThread started by start() wakes about once
 * a second, copies that window under the same lock, turns each point into its vector length, runs
 * an FFT over the 16 lengths and reports the largest low-half spectral peak to the MoveListener,
 * on the worker thread rather than the caller's. stop() ends the loop by setting the stopped flag
 * and clearing calculateThread; start() only makes a new thread while that reference is null.
 */
package com.telnora.common;

import android.os.SystemClock;

import com.telnora.core.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MoveDetector {

    /**
     * Receives one spectrum peak per interval; a value of 0 means no local maximum was found.
     */
    public interface MoveListener {
        public void onSpeed(double speed);
    }

    // Every UPDATE_INTERVAL ms, takes the latest MAG_CHUNK points and reports the spectrum peak

    class CalculateThread extends Thread {
        /**
         * Starts at 0, so the first pass runs at once instead of waiting a full interval.
         */
        private long lastTime = 0;

        @Override
        public void run() {
            Logger2.info(TAG, "CalculateSpeedThread start");
            // The identity check lets an old thread exit even after stop() followed quickly by
            // start() resets stopped to false, because the new thread has replaced
            // calculateThread.
            while (!stopped.get() && calculateThread == this) {
                long now = System.currentTimeMillis();
                if (now - lastTime < UPDATE_INTERVAL) {
                    // Sleeps only the rest of the interval, e.g. 400 ms when the last pass was 600
                    // ms ago; SystemClock.sleep ignores interrupts, so stop() takes effect at the
                    // next loop check rather than mid-sleep.
                    SystemClock.sleep(UPDATE_INTERVAL + lastTime - now);
                    continue;
                }
                lastTime = now;
                Logger2.debug(TAG, "callback");
                List<Point3D> pts = null;
                // Points are copied while holding the lock that addPoint uses, so the maths below
                // works on a stable snapshot even though Point3D fields are public and mutable;
                // with fewer than 16 points, as early in a run, pts stays null and this tick is
                // skipped.
                synchronized (points) {
                    if (points.size() >= MAG_CHUNK) {
                        List<Point3D> subList = points.subList(points.size() - MAG_CHUNK, points.size());
                        pts = new ArrayList<Point3D>(MAG_CHUNK);
                        for (Point3D pt : subList) {
                            pts.add(pt.copy());
                        }
                    }
                }
                if (pts != null) {
                    List<Double> magnitudes = computeMagnitudes(pts);
                    // Keeps only the last MAG_CHUNK magnitudes; with exactly 16 inputs the cleared
                    // range is empty.
                    magnitudes.subList(0, magnitudes.size() - MAG_CHUNK).clear();
                    ArrayList<Double> spectrum = computeSpectrum(magnitudes);
                    double peak = findPeak(spectrum);
                    callback.onSpeed(peak);
                } else {
                    Logger2.error(TAG, "Point list null");
                }
            }
            Logger2.info(TAG, "CalculateSpeedThread stop");
        }
    }

    private static final String TAG = "TELNORA_SDK.MoveDetect";

    // 1000 milliseconds
    private static final long UPDATE_INTERVAL = 1000L;
    // Find max freq peak in 16 number chunk
    // 16 power of 2
    private static final int MAG_CHUNK = 16;

    /**
     * Set once in the constructor and called from the worker thread with each peak.
     */
    private MoveListener callback;

    private ArrayList<Double> fftBins = new ArrayList<Double>();
    private ArrayList<Double> magnitudeBuffer = new ArrayList<Double>();
    private ArrayList<Double> lastMagnitudes = new ArrayList<Double>();

    private double peakSpeed = 0;

    /**
     * Guarded by synchronizing on the list itself; holds at most MAG_CHUNK of the newest points.
     */
    private ArrayList<Point3D> points = new ArrayList<Point3D>();
    /**
     * volatile so the worker sees the null written by stop() and leaves its loop.
     */
    private volatile Thread calculateThread = null;
    private AtomicBoolean stopped = new AtomicBoolean(false);

    public MoveDetector(MoveListener callback) {
        this.callback = callback;
    }

    private List<Double> computeMagnitudes(List<Point3D> points) {
        List<Double> magnitudes = new ArrayList<Double>();
        for(int i = 0;i < points.size();i++){
            // Magnitude of each point: sqrt(x^2 + y^2 + z^2)
            magnitudes.add(Math.sqrt(Math.pow(points.get(i).x, 2) + Math.pow(points.get(i).y, 2) + Math.pow(points.get(i).z, 2)));
        }
        return magnitudes;
    }

    /**
     * The first MAG_CHUNK magnitudes become the real parts of the complex inputs, and fewer would
     * throw; each output bin is the magnitude of one transform element.
     */
    private ArrayList<Double> computeSpectrum(List<Double> magnitudes) {
        // perform the fft on the magnitudes
        Complex[] fftData = new Complex[MAG_CHUNK];
        for (int i = 0; i < MAG_CHUNK; i++) {
            fftData[i] = new Complex(magnitudes.get(i),0);
        }
        Complex[] transform = FFT.fft(fftData);
        ArrayList<Double> bins = new ArrayList<Double>();
        for (int i = 0 ; i < transform.length; i++) {
            bins.add(transform[i].magnitude());
        }
        Logger2.info("Array Size", "Bin Number: " + bins.size());
        return bins;
    }

    // Find the highest local maximum in the lower half of the fft bins.
    private Double findPeak(ArrayList<Double> bins) {
        double filteredMax = 0;
        // Scans from index 1 up to size/2 - 1, skipping bin 0, the constant component, and the
        // mirrored upper half; with 16 bins it checks 1 to 7 and compares up to bin 8, and
        // plateaus count as peaks because of <= and >=.
        for(int i = 1;i < bins.size() / 2;i++){
            if(bins.get(i-1) <= bins.get(i) && bins.get(i) >= bins.get(i+1) && bins.get(i) > filteredMax){
                filteredMax =  bins.get(i);
            }
        }
        return filteredMax;
    }

    public void start() {
        Logger2.debug(TAG, "Start");
        // A second start() while a thread exists only logs.
        if (calculateThread == null) {
            calculateThread = new CalculateThread();
            // Reset before the thread starts so its loop condition holds on the first check.
            stopped.set(false);
            calculateThread.start();
        } else {
            Logger2.debug(TAG, "CalculateThread not null");
        }
    }

    public void stop() {
        Logger2.debug(TAG, "Stop");
        stopped.set(true);
        if (calculateThread != null) {
            Logger2.debug(TAG, "Interrupt calculateThread");
            calculateThread.interrupt();
            // Clearing the reference ends the old loop and lets a later start() create a fresh
            // thread.
            calculateThread = null;
        } else {
            Logger2.debug(TAG, "CalculateThread null");
        }
    }

    public void addPoint(Point3D point) {
        synchronized (points) {
            points.add(point);
            // Drops the oldest point once the window exceeds MAG_CHUNK, so the list stays at 16
            // entries.
            if (points.size() > MAG_CHUNK) {
                points.remove(0);
            }
        }
    }
}
