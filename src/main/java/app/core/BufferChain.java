/*
 * Runs audio bytes through an ordered chain of BufferProcessor filters, where only the filters
 * that report themselves active take part. configure passes a format through every filter.
 * updateBuffers then flushes them, rebuilds the active list and seeds one output buffer per active
 * filter. processBuffer pushes data stage by stage until nothing moves. Because activeFilters and
 * buffers start empty and only updateBuffers fills them, processBuffer and isEnded depend on
 * updateBuffers having run after the last configure. Two chains are equal when they hold the same
 * filter objects in the same order.
 */
package app.core;

import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class BufferChain {
    /**
     * Active subset of filters, in chain order, rebuilt by each updateBuffers call; index i here
     * pairs with buffers[i].
     */
    public final ArrayList activeFilters;
    /**
     * Holds the last output of each active filter, so buffers[i - 1] is the pending input of stage
     * i.
     */
    public ByteBuffer[] buffers;
    /**
     * Every processor in the chain, whether active or not, read through size and get(i).
     */
    public final EmptyValue filters;
    /**
     * Cleared on construction and in updateBuffers; isEnded reports true only while this is set.
     */
    public boolean inputEnded;

    public BufferChain(EmptyValue emptyValue) {
        this.filters = emptyValue;
        this.activeFilters = new ArrayList();
        this.buffers = new ByteBuffer[0];
        AudioFormat format = AudioFormat.NOT_SET;
        this.inputEnded = false;
    }

    /**
     * Configures every filter in order, even inactive ones, but only an active filter's output
     * format is passed to the next filter. For example, with an inactive A and an active B that
     * returns F, A and B are both configured with the input format, and F is returned. An active
     * filter that returns NOT_SET fails the state check.
     */
    public final AudioFormat configure(AudioFormat format) throws UnhandledAudioFormatException {
        if (format.equals(AudioFormat.NOT_SET)) {
            throw new UnhandledAudioFormatException(format);
        }
        int n = 0;
        while (true) {
            EmptyValue emptyValue = this.filters;
            int n2 = emptyValue.size;
            if (n >= n2) break;
            BufferProcessor processor = (BufferProcessor) emptyValue.get(n);
            AudioFormat output = processor.configure(format);
            if (processor.isActive()) {
                LifecycleScopes.checkState(!output.equals(AudioFormat.NOT_SET));
                format = output;
            }
            ++n;
        }
        return format;
    }

    @Override
    public final boolean equals(Object object) {
        // Filters are compared by reference at each index, not with equals.
        if (this != object) {
            if (!(object instanceof BufferChain)) {
                return false;
            }
            BufferChain other = (BufferChain) object;
            if (this.filters.size != other.filters.size) {
                return false;
            }
            for (int i = 0; i < this.filters.size; ++i) {
                if (this.filters.get(i) == other.filters.get(i)) continue;
                return false;
            }
        }
        return true;
    }

    public final int getLastBufferIndex() {
        // Returns -1 when no filter is active, so the loops in processBuffer and updateBuffers do
        // no work.
        return this.buffers.length - 1;
    }

    @Override
    public final int hashCode() {
        return this.filters.hashCode();
    }

    public final boolean hasActiveFilters() {
        return !this.activeFilters.isEmpty();
    }

    public final boolean isEnded() {
        // Ended means no more input is coming, the last active filter has finished, and its output
        // has been fully read.
        return this.inputEnded && ((BufferProcessor) this.activeFilters.get(this.getLastBufferIndex())).isEnded() && !this.buffers[this.getLastBufferIndex()].hasRemaining();
    }

    /**
     * Sweeps all stages repeatedly and stops after the first sweep in which no stage consumed
     * input or produced output. Stage 0 reads the caller's buffer, or EMPTY_BUFFER once that
     * buffer is drained, and each later stage reads the previous stage's output.
     */
    public final void processBuffer(ByteBuffer byteBuffer) {
        boolean bl = true;
        while (bl) {
            bl = false;
            for (int i = 0; i <= this.getLastBufferIndex(); ++i) {
                ByteBuffer input;
                // A stage whose output still holds data is skipped until a downstream stage or the
                // caller reads it.
                if (this.buffers[i].hasRemaining()) continue;
                BufferProcessor processor = (BufferProcessor) this.activeFilters.get(i);
                if (processor.isEnded()) {
                    // Once a stage has ended, its end of stream is forwarded to the next active
                    // stage; the last stage has no stage to forward to.
                    if (this.buffers[i].hasRemaining() || i >= this.getLastBufferIndex()) continue;
                    ((BufferProcessor) this.activeFilters.get(i + 1)).queueEndOfStream();
                    continue;
                }
                if (i > 0) {
                    input = this.buffers[i - 1];
                } else {
                    input = byteBuffer.hasRemaining() ? byteBuffer : BufferProcessor.EMPTY_BUFFER;
                }
                long l = input.remaining();
                processor.queueInput(input);
                this.buffers[i] = processor.getOutput();
                // Progress is counted as bytes taken from the input or bytes left in the new
                // output; either one triggers another sweep.
                bl |= l - (long) input.remaining() > 0L || this.buffers[i].hasRemaining();
            }
        }
    }

    /**
     * Every filter is flushed with a running duration that starts at Milliseconds.ZERO. Only
     * active filters change that duration through outputDuration, which must stay non-negative,
     * and only active filters join activeFilters.
     */
    public final void updateBuffers() {
        Milliseconds milliseconds = Milliseconds.ZERO;
        this.activeFilters.clear();
        this.inputEnded = false;
        long time = milliseconds.millis;
        int i = 0;
        while (i < this.filters.size) {
            BufferProcessor processor = (BufferProcessor) this.filters.get(i);
            processor.flush(new Milliseconds(time));
            if (processor.isActive()) {
                time = processor.outputDuration(time);
                LifecycleScopes.checkState(time >= 0L);
                this.activeFilters.add(processor);
            }
            i++;
        }
        // One buffer slot per active filter, each seeded with that filter's current output.
        this.buffers = new ByteBuffer[this.activeFilters.size()];
        for (int i2 = 0; i2 <= this.getLastBufferIndex(); ++i2) {
            this.buffers[i2] = ((BufferProcessor) this.activeFilters.get(i2)).getOutput();
        }
    }
}
