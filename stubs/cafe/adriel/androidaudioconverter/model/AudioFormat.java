// Stand-in for AndroidAudioConverter's cafe.adriel.androidaudioconverter.model.AudioFormat.
package cafe.adriel.androidaudioconverter.model;

/**
 * Only MP3 is declared here, while the library's AudioFormat offers other formats as well.
 */
public enum AudioFormat {
    MP3
}
