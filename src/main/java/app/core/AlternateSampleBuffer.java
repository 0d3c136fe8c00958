/*
 * Float storage for a TimeStretcher: interleaved input, output and pitch arrays, plus one
 * downsampled value per frame. The stretcher reads and writes through double accessors, which
 * narrow to float when storing. Only output and pitch grow on demand.
 */
package app.core;

import java.util.Arrays;

/**
 * Sample arrays of float samples.
 */
public final class AlternateSampleBuffer extends SampleBuffer {
    public float[] input;
    public float[] output;
    public float[] pitch;
    public final float[] downsampled;

    public AlternateSampleBuffer(TimeStretcher owner) {
        super(owner);
        // Each interleaved array starts with searchWindow frames of every channel.
        int size = owner.searchWindow * owner.channels;
        this.input = new float[size];
        this.output = new float[size];
        this.pitch = new float[size];
        this.downsampled = new float[owner.searchWindow];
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

    /**
     * Grows only when the frames in use plus count exceed the capacity in frames, to one and a
     * half times capacity plus count. Example: 2 channels and length 200 give capacity 100; with
     * frames 90 and count 20, 110 > 100, so the new length is (150 + 20) * 2 = 340, and copyOf
     * keeps the old samples.
     */
    private float[] grow(float[] array, int frames, int count) {
        int channels = this.owner.channels;
        int capacity = array.length / channels;
        if (frames + count <= capacity) {
            return array;
        }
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
        this.downsampled[index] = (float) value;
    }

    @Override
    public double pitchSample(int index) {
        return this.pitch[index];
    }

    @Override
    public void setOutputSample(int index, double value) {
        this.output[index] = (float) value;
    }
}
