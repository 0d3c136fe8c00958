package app.core;

/**
 * The sample arrays of a TimeStretcher (input, output, pitch and a down-sampled copy) and the
 * pitch-period work done on them, as in media3's Sonic. Positions and counts are in frames of the
 * owner's channel count; subclasses keep the samples as 16-bit integers or as floats.
 */
public abstract class SampleBuffer {
    public final TimeStretcher owner;
    public double minDiff;
    public double maxDiff;
    public double prevMinDiff;
    public int prevPeriod;
    public int foundPeriod;

    public SampleBuffer(TimeStretcher owner) {
        this.owner = owner;
    }

    public abstract Object inputArray();

    public abstract Object outputArray();

    public abstract Object pitchArray();

    /** Grows the output array to hold count more frames after the owner's outputCount. */
    public abstract void ensureOutputCapacity(int count);

    /** Grows the pitch array to hold count more frames after the owner's outputCursor. */
    public abstract void ensurePitchCapacity(int count);

    public abstract double inputSample(int index);

    public abstract double downsampledSample(int index);

    public abstract void setDownsampledSample(int index, double value);

    public abstract double pitchSample(int index);

    public abstract void setOutputSample(int index, double value);

    /**
     * Averages skip frames (all channels mixed) into each down-sampled value, over the search
     * window from position.
     */
    public final void downsample(int position, int skip) {
        int channels = this.owner.channels;
        int count = this.owner.searchWindow / skip;
        int samplesPerValue = channels * skip;
        int start = position * channels;
        for (int i = 0; i < count; i++) {
            double value = 0;
            for (int j = 0; j < samplesPerValue; j++) {
                value += inputSample(start + i * samplesPerValue + j);
            }
            setDownsampledSample(i, value / samplesPerValue);
        }
    }

    /** The best period of the down-sampled copy between minPeriod and maxPeriod. */
    public final int findDownsampledPeriod(int minPeriod, int maxPeriod) {
        return findPeriod(false, 0, minPeriod, maxPeriod);
    }

    /** The best period of the (mono) input at position between minPeriod and maxPeriod. */
    public final int findPitchPeriod(int position, int minPeriod, int maxPeriod) {
        return findPeriod(true, position * this.owner.channels, minPeriod, maxPeriod);
    }

    // Average magnitude difference: the period with the smallest difference per sample wins, and
    // the largest difference is kept to judge the match.
    private int findPeriod(boolean input, int start, int minPeriod, int maxPeriod) {
        int bestPeriod = 0;
        int worstPeriod = 255;
        double minDiff = 1;
        double maxDiff = 0;
        for (int period = minPeriod; period <= maxPeriod; period++) {
            double diff = 0;
            for (int i = 0; i < period; i++) {
                double value = input ? inputSample(start + i) : downsampledSample(start + i);
                double later = input ? inputSample(start + period + i) : downsampledSample(start + period + i);
                diff += Math.abs(value - later);
            }
            if (diff * bestPeriod < minDiff * period) {
                minDiff = diff;
                bestPeriod = period;
            }
            if (diff * worstPeriod > maxDiff * period) {
                maxDiff = diff;
                worstPeriod = period;
            }
        }
        this.minDiff = bestPeriod == 0 ? 0 : minDiff / bestPeriod;
        this.maxDiff = maxDiff / worstPeriod;
        this.foundPeriod = bestPeriod;
        return bestPeriod;
    }

    /**
     * True when the period found last time matched clearly better than the one just found.
     */
    public final boolean previousPeriodBetter() {
        double minDiff = this.minDiff;
        if (minDiff == 0 || this.prevPeriod == 0) {
            return false;
        }
        if (this.maxDiff > minDiff * 3) {
            return false;
        }
        return !(minDiff * 2 <= this.prevMinDiff * 3);
    }

    /** Keeps the period and difference just found for the next previousPeriodBetter. */
    public final void advancePeriod() {
        this.prevMinDiff = this.minDiff;
        this.prevPeriod = this.foundPeriod;
    }

    /**
     * Writes count frames to the output from outputStart, fading the input at rampDown out while
     * the input at rampUp fades in.
     */
    public final void overlapAdd(int count, int channels, int outputStart, int rampDown, int rampUp) {
        for (int c = 0; c < channels; c++) {
            int o = outputStart * channels + c;
            int d = rampDown * channels + c;
            int u = rampUp * channels + c;
            for (int t = 0; t < count; t++) {
                setOutputSample(o, (inputSample(d) * (count - t) + inputSample(u) * t) / count);
                o += channels;
                d += channels;
                u += channels;
            }
        }
    }

    /**
     * Writes one output frame at the owner's outputCount, interpolated between pitch frames
     * index and index + 1 at the owner's current phase.
     */
    public final void interpolate(int index, long sourceRate, long targetRate) {
        TimeStretcher owner = this.owner;
        int channels = owner.channels;
        long position = owner.phaseDenominator * sourceRate;
        long leftPosition = owner.phaseNumerator * targetRate;
        long rightPosition = (owner.phaseNumerator + 1) * targetRate;
        long ratio = rightPosition - position;
        long width = rightPosition - leftPosition;
        for (int c = 0; c < channels; c++) {
            double left = pitchSample(index * channels + c);
            double right = pitchSample((index + 1) * channels + c);
            setOutputSample(owner.outputCount * channels + c, (ratio * left + (width - ratio) * right) / width);
        }
    }
}
