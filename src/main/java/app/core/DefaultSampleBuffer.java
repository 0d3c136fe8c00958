/*
 * Holds the short-sample arrays behind a TimeStretcher. The input, output and pitch arrays each
 * start at searchWindow times channels entries, and the downsampled array has searchWindow
 * entries. Samples are read and written as doubles and stored back as shorts. The output and pitch
 * arrays grow on demand, measured in frames from the owner's outputCount and outputCursor.
 */
package app.core;

import java.util.Arrays;

/**
 * Sample arrays of 16-bit integer samples.
 */
public final class DefaultSampleBuffer extends SampleBuffer {
    public short[] input;
    public short[] output;
    public short[] pitch;
    public final short[] downsampled;

    public DefaultSampleBuffer(TimeStretcher owner) {
        super(owner);
        int size = owner.searchWindow * owner.channels;
        this.input = new short[size];
        this.output = new short[size];
        this.pitch = new short[size];
        this.downsampled = new short[owner.searchWindow];
    }

    @Override
    public Object inputArray() {
        return this.input;
    }

    @Override
    public Object outputArray() {
        return this.output;
    }

    @Override
    public Object pitchArray() {
        return this.pitch;
    }

    @Override
    public void ensureOutputCapacity(int count) {
        this.output = grow(this.output, this.owner.outputCount, count);
    }

    @Override
    public void ensurePitchCapacity(int count) {
        this.pitch = grow(this.pitch, this.owner.outputCursor, count);
    }

    private short[] grow(short[] array, int frames, int count) {
        int channels = this.owner.channels;
        int capacity = array.length / channels;
        // If the frames already used plus count still fit, the same array comes back unchanged.
        if (frames + count <= capacity) {
            return array;
        }
        // Grows to 1.5 times the frame capacity plus count, in whole frames. With 2 channels, a
        // 100-frame array needing room for 120 more frames becomes (150 + 120) * 2 = 540 shorts,
        // with existing samples kept.
        return Arrays.copyOf(array, (capacity * 3 / 2 + count) * channels);
    }

    @Override
    public double inputSample(int index) {
        return this.input[index];
    }

    @Override
    public double downsampledSample(int index) {
        return this.downsampled[index];
    }

    @Override
    public void setDownsampledSample(int index, double value) {
        // The cast to short truncates any fraction toward zero.
        this.downsampled[index] = (short) value;
    }

    @Override
    public double pitchSample(int index) {
        return this.pitch[index];
    }

    @Override
    public void setOutputSample(int index, double value) {
        this.output[index] = (short) value;
    }
}
