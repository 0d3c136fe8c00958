/*
 * Adapts media3's Mp4Extractor to the hw extractor interface by passing each call straight
 * through. Inputs arrive as StreamInput and are cast to qo, whose wrapped input the extractor
 * reads. After every read or sniff, the qo's d field is set to that input's position.
 */
package app.core;

import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

/**
 * MP4 extractor: hands each call on to media3's Mp4Extractor.
 */
public final class ID implements hw {
    public final Mp4Extractor extractor = new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED);

    @Override
    public final void g(jw extractorOutput) {
        this.extractor.init(extractorOutput);
    }

    @Override
    public final int c(StreamInput streamInput, Registry registry) throws EOFException, O00 {
        qo input = (qo) streamInput;
        try {
            // End of input is rethrown unchanged and other I/O failures are wrapped in O00; the
            // finally step records the position in every case.
            return this.extractor.read(input.input, registry.holder);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new O00(e);
        } finally {
            input.d = input.input.getPosition();
        }
    }

    @Override
    public final void d(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }

    @Override
    public final void a() {
        this.extractor.release();
    }

    @Override
    public final boolean f(StreamInput streamInput) throws EOFException {
        qo input = (qo) streamInput;
        try {
            return this.extractor.sniff(input.input);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            // Any I/O failure other than end of input counts as a format that does not match.
            return false;
        } finally {
            input.d = input.input.getPosition();
        }
    }

    @Override
    public final List e() {
        return this.extractor.getSniffFailureDetails();
    }

    @Override
    public final hw b() {
        return this;
    }
}
