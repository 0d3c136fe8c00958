/*
 * Streams inflated bytes from a buffered byte source into a segment buffer using
 * java.util.zip.Inflater. read lends the source's head segment to the inflater and writes output
 * into the sink's tail segment. It then skips from the source exactly the bytes the inflater used,
 * with bufferedInput holding the count handed over but not yet consumed. close ends the inflater
 * and closes the source once.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements ReadableSource, AutoCloseable {
   public final BufferedByteSource source;
   public final Inflater inflater;
   public int bufferedInput;
   public boolean closed;

   public InflaterSource(BufferedByteSource input, Inflater inflater) {
      this.source = input;
      this.inflater = inflater;
   }

   @Override
   public final TimeoutPolicy timeout() {
      // The timeout comes from the buffered source's own underlying source.
      return this.source.source.timeout();
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
      throw (T) exception;
   }

   @Override
   public final long read(long byteCount, SegmentBuffer sink) {
      try {
         RuntimeChecks.checkNotNullParameter(sink, "sink");
         // Loops until output is produced, the stream ends, or an exception is thrown.
         while (true) {
            Inflater inflater = this.inflater;
            if (byteCount < 0L) {
               break;
            }
            if (this.closed) {
               throw new IllegalStateException("closed");
            }
            BufferedByteSource source = this.source;
            long inflatedCount;
            if (byteCount != 0L) {
               try {
                  BufferSegment segment = sink.writableSegment(1);
                  // Output is capped at the free room in the 8192-byte tail segment; for example,
                  // byteCount 10000 with limit 3000 gives 5192.
                  int toRead = (int) Math.min(byteCount, 8192 - segment.limit);
                  // Input is refilled only once the inflater has drained its previous chunk. The
                  // whole head segment is lent without copying, and bufferedInput records its
                  // size.
                  if (inflater.needsInput() && !source.exhausted()) {
                     BufferSegment head = source.buffer.head;
                     RuntimeChecks.requireNotNull(head);
                     int limit = head.limit;
                     int pos = head.pos;
                     int available = this.bufferedInput = limit - pos;
                     inflater.setInput(head.data, pos, available);
                  }
                  int inflated = inflater.inflate(segment.data, segment.limit, toRead);
                  int buffered = this.bufferedInput;
                  if (buffered != 0) {
                     // Only the bytes the inflater used are skipped from the source. For example,
                     // with 4096 handed over and 1000 remaining, 3096 are skipped and 1000 stay
                     // pending.
                     int consumed = buffered - inflater.getRemaining();
                     this.bufferedInput -= consumed;
                     source.skip(consumed);
                  }
                  if (inflated > 0) {
                     segment.limit += inflated;
                     long size = sink.size;
                     inflatedCount = inflated;
                     sink.size = size + inflatedCount;
                  } else {
                     // A tail segment that is still empty after inflating is unlinked and
                     // recycled, so the sink holds no empty segment.
                     if (segment.pos == segment.limit) {
                        sink.head = segment.unlink();
                        SegmentRecycler.recycle(segment);
                     }
                     inflatedCount = 0L;
                  }
               } catch (DataFormatException ex) {
                  throw new IOException(ex);
               }
            } else {
               inflatedCount = 0L;
            }
            if (inflatedCount > 0L) {
               return inflatedCount;
            }
            // A finished stream, or one that needs a dictionary, counts as the end and is reported
            // as -1.
            if (inflater.finished() || inflater.needsDictionary()) {
               return -1L;
            }
            // No output, not finished, and no input left means the compressed data was cut short.
            if (source.exhausted()) {
               throw new EOFException("source exhausted prematurely");
            }
         }

         String message = CoreUtils.concatLongSuffix(byteCount, "byteCount < 0: ");
         throw new IllegalArgumentException(message.toString());
      } catch (Throwable throwable) {
         // Checked exceptions such as IOException pass through rethrow unchanged, even though read
         // declares no throws clause.
         throw rethrow(throwable);
      }
   }

   @Override
   public final void close() {
      // The closed flag makes repeat calls do nothing; the inflater is ended before the source is
      // closed.
      if (!this.closed) {
         this.inflater.end();
         this.closed = true;
         this.source.close();
      }

   }
}
