/*
 * Reads a top-level box stream until it finds the box type tested in read. It records where that
 * box's payload starts, publishes an image/heic track whose metadata carries an ImageSeekMap, and
 * hands sample reading of the payload to a SampleReader. An int state drives read: 0 parses a box
 * header, 1 skips a box body, 2 sets up the sample reader, 3 delegates reading, and 4 means
 * finished. headerSize, boxSize and mdatPosition carry header results between states and calls.
 * seek(0) and release drop the SampleReader.
 */
package app.core;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.TrackOutput;

import java.util.List;

public final class HeifExtractor implements ContainerExtractor {
   /**
    * Sixteen bytes hold the 8-byte header plus the optional 8-byte extended size.
    */
   public final ParsableBuffer buffer;
   public ChunkReader reader;
   public SampleReader sampleReader;
   public StreamInput input;
   public ExtractorSink output;
   public int state;
   public int headerSize;
   public int boxType;
   public long boxSize;
   /**
    * -1 until the wanted box is found; after that, the input offset just past its header.
    */
   public long mdatPosition;

   public HeifExtractor() {
      this.buffer = new ParsableBuffer(16);
      this.mdatPosition = -1L;
      this.state = 0;
   }

   @Override
   public boolean sniff(SeekableInput input) {
      return Launcher.sniff((StreamInput) input, true);
   }

   @Override
   public void setOutput(ExtractorSink output) {
      this.output = output;
   }

   @Override
   public int read(SeekableInput input, ReadPosition seekPosition) throws MediaParseException {
      // Each pass acts on the current state and then either returns or sets the next state and
      // loops, so a single call can walk past many boxes.
      while (true) {
         int currentState = this.state;
         if (currentState != 0) {
            if (currentState != 1) {
               if (currentState != 2) {
                  if (currentState != 3) {
                     if (currentState != 4) {
                        throw new IllegalStateException();
                     }
                     return -1;
                  }
                  // The chunk reader wraps a specific input, so it is rebuilt when the caller
                  // passes a different one.
                  if (this.reader == null || input != this.input) {
                     this.input = (StreamInput) input;
                     this.reader = new ChunkReader(this.input, this.mdatPosition);
                  }
                  SampleReader sampleReader = this.sampleReader;
                  // getClass() here and in the similar calls below only forces a
                  // NullPointerException when the field is unset.
                  sampleReader.getClass();
                  int done = sampleReader.read(this.reader, seekPosition);
                  // A result of 1 means the sample reader asked for a seek. Its position counts
                  // from mdatPosition, so it is shifted into whole-input terms: for example, 50
                  // with mdatPosition 200 becomes 250.
                  if (done == 1) {
                     seekPosition.position += this.mdatPosition;
                  }
                  return done;
               }
               // Created once and kept across seeks with a non-zero offset.
               if (this.sampleReader == null) {
                  SampleSpec spec = SampleSpecs.DEFAULT;
                  this.sampleReader = new SampleReader(spec, 8);
               }
               ChunkReader chunkReader = this.reader = new ChunkReader((StreamInput) input, this.mdatPosition);
               // A payload that fails checkChunk ends extraction: tracks are closed, a
               // FallbackTimeline becomes the seek map, and the state goes to 4.
               if (this.sampleReader.checkChunk(chunkReader)) {
                  SampleReader sampleReader = this.sampleReader;
                  ExtractorSink output = this.output;
                  output.getClass();
                  sampleReader.attach(new ChunkReader(this.mdatPosition, output, 6));
                  this.state = 3;
                  continue;
               }
               ExtractorSink output = this.output;
               output.getClass();
               output.endTracks();
               this.output.seekMap(new FallbackTimeline(-9223372036854775807L));
               this.state = 4;
               continue;
            }
            ((StreamInput) input).skipFully((int) (this.boxSize - this.headerSize), false);
            this.headerSize = 0;
            this.state = 0;
            continue;
         }

         ParsableBuffer buffer = this.buffer;
         // A headerSize of 0 means no header is pending. Passing true lets readFully report a
         // clean end of input by returning false, which finishes extraction.
         if (this.headerSize == 0) {
            byte[] data = buffer.data;
            if (!((StreamInput) input).readFully(data, 0, 8, true)) {
               ExtractorSink output = this.output;
               output.getClass();
               output.endTracks();
               this.output.seekMap(new FallbackTimeline(-9223372036854775807L));
               this.state = 4;
               return -1;
            }
            this.headerSize = 8;
            buffer.setPosition(0);
            this.boxSize = buffer.readUnsignedLong();
            this.boxType = buffer.readInt();
         }

         // A 32-bit size of 1 means a 64-bit size follows in the next 8 bytes, which makes the
         // header 16 bytes long.
         if (this.boxSize == 1L) {
            byte[] data = buffer.data;
            ((StreamInput) input).readFully(data, 8, 8, false);
            this.headerSize += 8;
            this.boxSize = buffer.readLong();
         }

         // Box type "mpvd"
         if (this.boxType == 1836086884) {
            // The position after the header is where the payload starts. For example, position 200
            // with an 8-byte header and box size 1000 gives a box start of 192 and a payload of
            // 992 bytes.
            long mdatPos = ((StreamInput) input).position;
            this.mdatPosition = mdatPos;
            long headerBytes = this.headerSize;
            long payloadSize = this.boxSize - headerBytes;
            ImageSeekMap seekMap = new ImageSeekMap(0L, mdatPos - headerBytes, -9223372036854775807L, mdatPos, payloadSize);
            ExtractorSink output = this.output;
            output.getClass();
            TrackOutput track = output.track(1024, 4);
            FormatBuilder formatBuilder = new FormatBuilder();
            formatBuilder.sampleMimeType = MimeTypeUtils.normalize("image/heic");
            ICorePayload[] entries = new ICorePayload[] {seekMap};
            formatBuilder.metadata = new Metadata(entries);
            track.format(formatBuilder.build());
            this.state = 2;
            continue;
         }

         // Any other box type is skipped in state 1, which then returns to header parsing.
         this.state = 1;
      }
   }

   @Override
   public void seek(long offset, long boxSize) {
      // Offset 0 restarts from the first box header. Any other offset is passed on only while
      // samples are being read (state 3) and is ignored otherwise.
      if (offset == 0L) {
         this.state = 0;
         this.headerSize = 0;
         this.mdatPosition = -1L;
         if (this.sampleReader != null) {
            this.sampleReader = null;
         }

      } else {
         int size = this.state;
         if (size == 3) {
            SampleReader sampleReader = this.sampleReader;
            sampleReader.getClass();
            sampleReader.seek(offset, boxSize);
         }

      }
   }

   @Override
   public void release() {
      SampleReader sampleReader = this.sampleReader;
      if (sampleReader != null) {
         sampleReader.getClass();
         this.sampleReader = null;
      }

   }

   @Override
   public ContainerExtractor getUnderlying() {
      return this;
   }

   @Override
   public List getSniffFailures() {
      // Always returns the shared empty list.
      ReadOnlyList emptyList = ReadOnlyLists.EMPTY;
      return EmptyReadOnlyList.INSTANCE;
   }
}
