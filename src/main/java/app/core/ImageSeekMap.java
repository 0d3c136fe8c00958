/*
 * Carries motion photo offsets as a media3 metadata entry; the values are fixed at construction
 * and shown by toString.
 */
package app.core;

/**
 * Motion photo metadata: where the still image and the video lie in the file, and the image's
 * presentation time (-9223372036854775807 if unknown).
 */
public final class ImageSeekMap implements ICorePayload {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    /**
     * Arguments come in photo start, photo size, photo timestamp, video start, video size order;
     * all are longs, so a swapped pair still compiles.
     */
    public ImageSeekMap(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public String toString() {
        // Prints all five fields by name in constructor order, for logs and debugging.
        return "Motion photo metadata: photoStartPosition=" + this.photoStartPosition + ", photoSize=" + this.photoSize + ", photoPresentationTimestampUs=" + this.photoPresentationTimestampUs + ", videoStartPosition=" + this.videoStartPosition + ", videoSize=" + this.videoSize;
    }
}
