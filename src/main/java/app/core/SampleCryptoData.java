package app.core;

import androidx.media3.extractor.TrackOutput;

/**
 * The encryption data of a sample, as media3 CryptoData.
 */
public final class SampleCryptoData {
    public final TrackOutput.CryptoData data;

    public SampleCryptoData(TrackOutput.CryptoData data) {
        this.data = data;
    }
}
