/*
 * Turns the music playing on the phone into a single brightness value streamed to a BLE device.
 * setEnabled switches the device into Stream mode and starts an Android Visualizer on the output
 * mix. Each FFT capture goes through processFft, which reduces it to weighted per-band decibel
 * levels and one intensity, and then through sendLevel, which collects intensities into ten 100 ms
 * buckets. Four times per capture cycle sendLevel scales the summed value against a rolling
 * 30-sample min and max, then sends a 0–255 value through the device manager. Repeated send
 * failures, or a failed enable, call setEnabled(false), which releases the visualizer and returns
 * the device to Stop.
 */
package com.telnora.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.media.audiofx.Visualizer.OnDataCaptureListener;

import com.telnora.CloudI;
import com.telnora.CloudIDeviceManager;
import com.telnora.common.BleDevice.DeviceMode;
import com.telnora.core.Logger2;
import com.telnora.exception.BleNotSupportedException;

import java.util.LinkedList;
import java.util.List;

public class MusicVisualizer {
    private static final String TAG = "TELNORA_SDK." + MusicVisualizer.class.getSimpleName();

    /**
     * Held by getInstance; the Context passed on the first call is the one kept for the life of
     * the instance.
     */
    public static MusicVisualizer instance;

    private Context context;
    private Visualizer visualizer;
    private AudioManager audioManager;
    private CloudIDeviceManager deviceManager;

    /**
     * Rolling bounds of the volume-scaled levels; minLevel 0 means no minimum is known yet, and
     * both are reset to 0 on enable and whenever silence is seen.
     */
    private float maxLevel = 0f;
    private float minLevel = 0f;
    /**
     * Up to 30 recent levels, oldest first, used to recompute maxLevel or minLevel when the
     * extreme leaves the window.
     */
    private List<Float> levelHistory = new LinkedList<Float>();
    /**
     * Capture rate in Hz, derived from the platform maximum in millihertz.
     */
    private int captureRate;
    /**
     * Position of the current frame within one second of captures, from 0 to captureRate - 1.
     */
    private int frameIndex = 0;
    /**
     * Ten buckets of 100 ms each covering one second of frames.
     */
    private float[] bucketSums = new float[10];

    /**
     * Upper edge in Hz of each of the 16 bands; a band covers the bins above the previous edge up
     * to and including its own edge.
     */
    private int fftBandEdges[] = {50, 174, 344, 522, 696, 870, 1200, 1600, 2200, 3000, 4100, 5600, 7700, 11000, 14000, 20000};
    /**
     * Filled by processFft with the peak magnitude per band, then overwritten with decibels, and
     * read by sendLevel for the same frame.
     */
    private float[] bandLevels = new float[fftBandEdges.length];

    /**
     * Consecutive failed sends; reset to 0 on any success.
     */
    private int failCount = 0;

    /**
     * If CloudIDeviceManager.getInstance throws, deviceManager stays null and setEnabled(true)
     * will refuse to start.
     */
    public MusicVisualizer(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        try {
            this.deviceManager = CloudIDeviceManager.getInstance();
        } catch (BleNotSupportedException e) {
            Logger2.error(TAG, "Create device manager failed.");
        }
    }

    /**
     * Lazily creates the shared instance.
     */
    public static MusicVisualizer getInstance(Context context) {
        if (MusicVisualizer.instance == null) {
            MusicVisualizer.instance = new MusicVisualizer(context);
        }
        return MusicVisualizer.instance;
    }

    /**
     * Enabling does nothing if a visualizer already exists; disabling does nothing if none exists,
     * so repeated calls only log.
     */
    public void setEnabled(boolean isEnable) {
        if (isEnable) {
            if (this.visualizer == null) {
                if (this.deviceManager == null) {
                    Logger2.error(TAG, "Device manager unavailable");
                    return;
                }
                // The device is put into Stream mode before capture starts, so the first values
                // sent find it ready; if that write fails nothing else is set up.
                if (!this.deviceManager.setDeviceMode(DeviceMode.Stream, true)) {
                    Logger2.error(TAG, "Set device stream mode failed");
                    return;
                }

                Logger2.info(TAG, "Enable visualizer");

                this.minLevel = 0;
                this.maxLevel = 0;
                levelHistory.clear();

                try {
                    // Audio session 0 attaches to the global output mix; construction throws
                    // without the record-audio permission, and the device is then put back into
                    // Stop.
                    this.visualizer = new Visualizer(0);
                } catch (Exception e) {
                    Logger2.error(TAG, "Initiate visualizer failed due to audio record permission denied.", e);
                    this.deviceManager.setDeviceMode(DeviceMode.Stop, true);
                    return;
                }
                // Uses the largest capture size the platform allows, giving the finest FFT bin
                // spacing.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                // getMaxCaptureRate is in millihertz, so dividing by 1000 gives Hz; the listener
                // call multiplies back to millihertz and asks for FFT data only.
                captureRate = Visualizer.getMaxCaptureRate() / 1000;
                visualizer.setDataCaptureListener(new OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        processFft(bytes, samplingRate);
                    }
                }, captureRate * 1000, false, true);
                int ret = visualizer.setEnabled(true);
                Logger2.info(TAG, "Capture rate " + captureRate + " Hz");

                // Disabling here releases the half-started visualizer and sends Stop to the
                // device.
                if (ret != Visualizer.SUCCESS) {
                    Logger2.error(TAG, "Visualizer enable failed " + ret);
                    this.setEnabled(false);
                }
            } else {
                Logger2.error(TAG, "Visualizer already enabled");
            }
        } else {
            if (this.visualizer != null) {
                Logger2.info(TAG, "Disable visualizer");

                this.visualizer.release();
                this.visualizer = null;

                // deviceManager is non-null here because a visualizer is only created after that
                // check passes.
                this.deviceManager.setDeviceMode(DeviceMode.Stop, true);
            } else {
                Logger2.error(TAG, "Visualizer already disabled");
            }
        }
    }

    /**
     * Takes Android's FFT layout: byte 0 is the real DC value, byte 1 the real Nyquist value, and
     * each later pair the real and imaginary parts of one bin.
     */
    private void processFft(byte[] bytes, int samplingRate) {
        // n capture bytes hold n/2 + 1 bins, from DC up to the Nyquist frequency.
        int fftLength = bytes.length / 2 + 1;
        float freq, level, freqGap;
        int fftIndex = 0;

        // samplingRate is in millihertz. Example: 44100000 mHz with 1024 bytes gives 44100 / 1024 ≈
        // 43.1 per index.
        freqGap = (samplingRate / 1000f) / bytes.length;

        // fftIndex carries over between bands, so each bin is counted in exactly one band; with
        // 44100 Hz and 1024 bytes, bins 0 and 1 (0 and 43 Hz) fall in band 0 and bins 2 to 4 (86
        // to 172 Hz) in band 1. Bins above 20000 Hz are not read, and a band with no bins stays 0.
        for (int i = 0; i < bandLevels.length; i++) {
            bandLevels[i] = 0;

            while (fftIndex != fftLength) {
                freq = freqGap * fftIndex;

                if (freq > fftBandEdges[i]) {
                    break;
                } else {
                    // DC and Nyquist have no imaginary part, so their magnitude is the absolute
                    // real value.
                    if (fftIndex == 0) {
                        level = Math.abs(bytes[0]);
                    } else if (fftIndex == fftLength - 1) {
                        level = Math.abs(bytes[1]);
                    } else {
                        level = (float) Math.hypot(bytes[fftIndex * 2], bytes[fftIndex * 2 + 1]);
                    }

                    //一个段内取能量的最大值作为FFT频段的值
                    if (level > bandLevels[i]) {
                        bandLevels[i] = level;
                    }

                    fftIndex++;
                }
            }
        }

        //最后计算总能量
        float finalVal = 0;
        float alpha;

        for (int i = 0; i < bandLevels.length; i++) {
            //转为分贝值
            if (bandLevels[i] < 1f) {
                // Clamping to 1 keeps the logarithm at 0 dB or above, so an empty or silent band
                // contributes 0.
                bandLevels[i] = 1f;
            }

            bandLevels[i] = (float) (20 * Math.log10(bandLevels[i]));

            // Weights rise as (i/10)^2 to 1 at band 10, then fall as ((20 - i)/10)^2: band 0 gets
            // 0, band 5 gets 0.25, band 15 gets 0.25.
            if (i <= 10) {
                alpha = i / 10f;
            } else {
                alpha = (20 - i) / 10f;
            }

            alpha = alpha * alpha;

            finalVal += bandLevels[i] * alpha;
        }

        sendLevel(finalVal);
    }

    /**
     * Spreads each frame's intensity into the buckets its time span touches, and every
     * captureRate/4 frames turns the bucket total into a brightness and sends it.
     */
    private void sendLevel(float intensity) {
        int i, startMillSec, endMillSec;
        int fftFrequencyLevel = -1;

        // The frame's span in milliseconds; at 20 Hz, frame 3 covers 150 to 200 ms.
        startMillSec = frameIndex * 1000 / captureRate;
        endMillSec = (frameIndex + 1) * 1000 / captureRate;

        for (i = 0; i < bucketSums.length; i++) {
            int bucketStartMillSec = i * 1000 / bucketSums.length;
            int bucketEndMillSec = (i + 1) * 1000 / bucketSums.length;

            // 采样时间段的起点或终点落在桶的时间段内时累加到该桶
            if (((startMillSec < bucketEndMillSec) && (startMillSec >= bucketStartMillSec))
                    || ((endMillSec > bucketStartMillSec) && (endMillSec <= bucketEndMillSec))) {
                // A frame is added to each bucket holding its start or its end; frame 3 at 20 Hz
                // lands only in bucket 1 (100 to 200 ms), while a frame straddling a boundary is
                // added to both buckets.
                bucketSums[i] += intensity;
            }
        }

        frameIndex = (frameIndex + 1) % captureRate;

        // At 20 Hz this fires on frames 0, 5, 10 and 15, so four values are sent per second.
        if (frameIndex % (captureRate / 4) == 0) {
            int lightVal;
            float finaValue = 0f;
            int volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // 把所有桶的采样值累加并清零
            for (i = 0; i < bucketSums.length; i++) {
                finaValue += bucketSums[i];
                bucketSums[i] = 0;
            }

            // Dividing by the square root of the music volume tempers louder playback; a volume of
            // 9 divides by 3.
            if ((finaValue != 0f) && (volume != 0)) {
                // 把音量考虑进去
                finaValue = (float) (finaValue / Math.sqrt(volume));

                // 这个就是用来统计30个单位时间内的最小最大值
                if (levelHistory.size() == 30) {
                    // Once the window holds 30 values the oldest leaves; only if it was the
                    // current max and the new value is smaller, or the current min and the new
                    // value is larger, are the bounds rescanned from the remaining 29.
                    float itemValue = levelHistory.remove(0);

                    // 如果取出来的最大值是以前的最大值并且现在的值小于该值，那么久需要从历史记录中重新找出最大值来
                    if ((itemValue == maxLevel) && (finaValue < itemValue) || ((itemValue == minLevel) && (finaValue > itemValue))) {
                        float max = 0f;
                        float min = 0f;

                        for (float v : levelHistory) {
                            if (v > max) {
                                max = v;
                            }

                            // As with minLevel, 0 stands for no value yet, so the first sample
                            // becomes the minimum.
                            if ((v < min) || (min == 0f)) {
                                min = v;
                            }
                        }

                        maxLevel = max;
                        minLevel = min;
                    }
                }

                if (finaValue > maxLevel) {
                    maxLevel = finaValue;
                }

                if ((finaValue < minLevel) || (minLevel == 0f)) {
                    minLevel = finaValue;
                }

                levelHistory.add(finaValue);
            }

            // Silence or zero volume sends 0 and clears the history, so the range is learned again
            // when sound returns.
            if ((finaValue != 0f) && (volume != 0)) {
                if (maxLevel != minLevel) {
                    float max, min;

                    // Trims 5% off each end of the range when that keeps max above min, so values
                    // near the extremes reach full scale more easily.
                    if ((maxLevel * 0.95) > minLevel) {
                        max = maxLevel * 0.95f;
                    } else {
                        max = maxLevel;
                    }

                    if ((minLevel * 1.05) < max) {
                        min = minLevel * 1.05f;
                    } else {
                        min = minLevel;
                    }

                    // Sums the 16 decibel bands of this frame into 4 slots of 4 consecutive bands.
                    float[] slots = new float[bandLevels.length / 4];
                    int[] sortSlots = new int[bandLevels.length / 4];

                    for (i = 0; i < bandLevels.length; i++) {
                        if (i % 4 == 0) {
                            slots[i / 4] = bandLevels[i];
                        } else {
                            slots[i / 4] += bandLevels[i];
                        }
                    }

                    // Selection sort by repeated maximum: each chosen slot is set to -1, below any
                    // decibel sum, so sortSlots lists slot indices from loudest to quietest.
                    for (i = 0; i < slots.length; i++) {
                        int maxSlot = 0;

                        for (int j = 0; j < slots.length; j++) {
                            if (slots[j] > slots[maxSlot]) {
                                maxSlot = j;
                            }
                        }

                        sortSlots[i] = maxSlot;
                        slots[maxSlot] = -1f;
                    }

                    // Level 0 when the highest slot leads (or follows slot 2), rising to 4 as
                    // lower slots dominate; each level step removes 25 from the output span.
                    if ((sortSlots[0] == 3) || ((sortSlots[0] == 2) && (sortSlots[1] == 3))) {
                        fftFrequencyLevel = 0;
                    } else if ((sortSlots[0] == 2) && (sortSlots[1] == 1)) {
                        fftFrequencyLevel = 1;
                    } else if ((sortSlots[0] == 2) && (sortSlots[1] == 0)) {
                        fftFrequencyLevel = 2;
                    } else if ((sortSlots[0] == 1) && (sortSlots[1] == 0)) {
                        fftFrequencyLevel = 3;
                    } else {
                        fftFrequencyLevel = 4;
                    }

                    // Maps the value linearly from min..max into 20..(255 - 25 × level); with min
                    // 100, max 200, value 150 and level 2 the span is 185, giving 50 × 185 / 100 +
                    // 20 = 112.
                    lightVal = (int) ((finaValue - min) * (235 - fftFrequencyLevel * 25) / (max - min) + 20);
                } else {
                    // A flat range cannot be scaled, so a mid value is used.
                    lightVal = 127;
                }

                // Values outside the trimmed min..max can fall outside 0..255 and are clamped.
                if (lightVal > 255) {
                    lightVal = 255;
                } else if (lightVal < 0) {
                    lightVal = 0;
                }
            } else {
                lightVal = 0;
                minLevel = 0f;
                maxLevel = 0f;
                levelHistory.clear();
            }

            if (CloudI.getInstance().getDebugMode()) {
                Logger2.info(TAG, "LV " + fftFrequencyLevel + ", MAX " + (int) maxLevel + ", MIN " + (int) minLevel + ", " + (int) finaValue + " -> " + lightVal);
            }

            // More than three failures in a row, that is the fourth, disables the visualizer and
            // sends Stop.
            if (!this.deviceManager.setStreamModeData(lightVal)) {
                Logger2.error(TAG, "Stream mode data send failed");
                failCount++;

                if (failCount > 3) {
                    this.setEnabled(false);
                }
            } else {
                failCount = 0;
            }
        }
    }

    /**
     * Reports the visualizer's own enabled state, and false when none exists.
     */
    public boolean isEnabled() {
        return (this.visualizer == null) ? false : this.visualizer.getEnabled();
    }
}
