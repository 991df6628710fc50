// Stand-in for cafe.adriel.androidaudioconverter.AndroidAudioConverter (an FFmpeg wrapper): there is no
// converter here, so convert() hands the recording on unconverted through the callback.
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;

/**
 * Chained setters store the file, format and callback that convert() reads.
 */
public class AndroidAudioConverter {

    private File mFile;
    private AudioFormat mFormat;
    private IConvertCallback mCallback;

    private AndroidAudioConverter() {
    }

    /** Nothing to load: answers success. */
    public static void load(Context context, ILoadCallback callback) {
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        mFile = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        mFormat = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        mCallback = callback;
        return this;
    }

    public void convert() {
        if (mCallback == null) return;
        if (mFile == null || !mFile.exists()) {
            mCallback.onFailure(new IOException("File not exists: " + mFile));
        } else if (mFormat == null) {
            mCallback.onFailure(new IllegalArgumentException("No format"));
        } else {
            // The library instead passes a new file named with the format's extension.
            mCallback.onSuccess(mFile);
        }
    }
}
