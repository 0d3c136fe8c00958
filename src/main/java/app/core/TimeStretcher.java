/*
 * Changes the tempo and pitch of interleaved audio frames held in a SampleBuffer. process reads
 * pendingInput frames, time-stretches them by tempo/pitch by removing or repeating one detected
 * pitch period at a time with overlap-add, then resamples the new output by ratio*pitch using
 * integer phase counters. Counts and positions are in frames, each channels samples wide, and
 * unconsumed input and pitch frames move to the front for the next call.
 */
package app.core;

import androidx.media3.common.util.Assertions;

public final class TimeStretcher {
   public int pendingInput;
   public int outputCount;
   public int outputCursor;
   public int phaseNumerator;
   public int phaseDenominator;
   /**
    * Frames still to be copied straight through before the next period search, set when speed lies
    * between 0.5 and 2.
    */
   public int pendingOutput;
   public final int sourceLength;
   public final int channels;
   public final float tempo;
   public final float pitch;
   public final float ratio;
   public final int minPeriod;
   public final int maxPeriod;
   public final int searchWindow;
   public final SampleBuffer buffer;
   public int lastPeriod;
   /**
    * Rounding remainder of the last period's frame count, carried so the speed holds on average
    * across periods.
    */
   public double fraction;

   public TimeStretcher(int sourceLength, int channels, float tempo, float pitch, int outputRate, boolean useAlternateBuffer) {
      this.sourceLength = sourceLength;
      this.channels = channels;
      this.tempo = tempo;
      this.pitch = pitch;
      this.ratio = (float) sourceLength / (float) outputRate;
      // Period search limits in frames; with sourceLength 44100 they are 110 and 678, and the
      // search window is 1356.
      this.minPeriod = sourceLength / 400;
      this.maxPeriod = sourceLength / 65;
      this.searchWindow = this.maxPeriod * 2;
      Object created;
      if (useAlternateBuffer) {
         created = new AlternateSampleBuffer(this);
      } else {
         created = new DefaultSampleBuffer(this);
      }

      this.buffer = (SampleBuffer) created;
   }

   public final void copyToOutput(int position, int count) {
      SampleBuffer buffer = this.buffer;
      buffer.ensureOutputCapacity(count);
      System.arraycopy(buffer.inputArray(), position * this.channels, buffer.outputArray(), this.outputCount * this.channels, this.channels * count);
      this.outputCount += count;
   }

   public final void process() {
      int startOutputCount = this.outputCount;
      float tempo = this.tempo;
      float pitch = this.pitch;
      double speed = tempo / pitch;
      float rate = this.ratio * pitch;
      SampleBuffer buffer = this.buffer;
      int sourceLength = this.sourceLength;
      int channels = this.channels;
      // A speed within 0.00001 of 1 needs no stretching, so all pending input is copied through
      // unchanged.
      if (!(speed > 1.0000100135803223D) && !(speed < 0.9999899864196777D)) {
         this.copyToOutput(0, this.pendingInput);
         this.pendingInput = 0;
      } else {
         int pendingInput = this.pendingInput;
         int searchWindow = this.searchWindow;
         // Nothing is stretched until a full search window is buffered; smaller inputs wait for
         // the next call.
         if (pendingInput >= searchWindow) {
            int position = 0;

            do {
               int pendingOutput = this.pendingOutput;
               if (pendingOutput > 0) {
                  int count = Math.min(searchWindow, pendingOutput);
                  this.copyToOutput(position, count);
                  this.pendingOutput -= count;
                  position += count;
               } else {
                  int skip;
                  // Large sources are searched at a reduced rate; sourceLength 44100 gives skip
                  // 11.
                  if (sourceLength > 4000) {
                     skip = sourceLength / 4000;
                  } else {
                     skip = 1;
                  }

                  int maxPeriod = this.maxPeriod;
                  int minPeriod = this.minPeriod;
                  int period;
                  if (channels == 1 && skip == 1) {
                     period = buffer.findPitchPeriod(position, minPeriod, maxPeriod);
                  } else {
                     buffer.downsample(position, skip);
                     period = buffer.findDownsampledPeriod(minPeriod / skip, maxPeriod / skip);
                     if (skip != 1) {
                        // Refine the coarse period around the downsampled estimate
                        int scaled = period * skip;
                        int margin = skip * 4;
                        int low = scaled - margin;
                        int high = scaled + margin;
                        if (low >= minPeriod) {
                           minPeriod = low;
                        }

                        if (high <= maxPeriod) {
                           maxPeriod = high;
                        }

                        if (channels == 1) {
                           period = buffer.findPitchPeriod(position, minPeriod, maxPeriod);
                        } else {
                           buffer.downsample(position, 1);
                           period = buffer.findDownsampledPeriod(minPeriod, maxPeriod);
                        }
                     }
                  }

                  int usedPeriod;
                  // The buffer may prefer the previous period; lastPeriod still records the newly
                  // found one.
                  if (buffer.previousPeriodBetter()) {
                     usedPeriod = this.lastPeriod;
                  } else {
                     usedPeriod = period;
                  }

                  buffer.advancePeriod();
                  this.lastPeriod = period;
                  if (speed > 1.0D) {
                     int newSamples;
                     // At speed 3 and period 100, 50 blended frames are written for 150 consumed.
                     // Between 1 and 2 a full period is blended and the rest owed as
                     // pendingOutput: speed 1.5, period 100 blends 100, consumes 200, then copies
                     // 100, so 300 in give 200 out.
                     if (speed >= 2.0D) {
                        double exact = usedPeriod / (speed - 1.0D) + this.fraction;
                        newSamples = (int) Math.round(exact);
                        this.fraction = exact - newSamples;
                     } else {
                        double exact = (2.0D - speed) * usedPeriod / (speed - 1.0D) + this.fraction;
                        this.fraction = exact - (this.pendingOutput = (int) Math.round(exact));
                        newSamples = usedPeriod;
                     }

                     buffer.ensureOutputCapacity(newSamples);
                     int outputStart = this.outputCount;
                     buffer.overlapAdd(newSamples, this.channels, outputStart, position, position + usedPeriod);
                     this.outputCount += newSamples;
                     position = usedPeriod + newSamples + position;
                  } else {
                     int newSamples;
                     // The period is copied, then blended with its repeat. Speed 0.25, period 100
                     // gives 33 new frames (0.33 carried), 133 out for 33 consumed; from 0.5 to 1
                     // a full period is added and pendingOutput set, so speed 0.75 gives 300 in
                     // for 400 out.
                     if (speed < 0.5D) {
                        double exact = usedPeriod * speed / (1.0D - speed) + this.fraction;
                        newSamples = (int) Math.round(exact);
                        this.fraction = exact - newSamples;
                     } else {
                        double exact = (speed * 2.0D - 1.0D) * usedPeriod / (1.0D - speed) + this.fraction;
                        this.fraction = exact - (this.pendingOutput = (int) Math.round(exact));
                        newSamples = usedPeriod;
                     }

                     int total = usedPeriod + newSamples;
                     buffer.ensureOutputCapacity(total);
                     System.arraycopy(buffer.inputArray(), position * channels, buffer.outputArray(), this.outputCount * channels, usedPeriod * channels);
                     int outputStart = this.outputCount + usedPeriod;
                     buffer.overlapAdd(newSamples, this.channels, outputStart, usedPeriod + position, position);
                     this.outputCount += total;
                     position += newSamples;
                  }
               }
            } while (position + searchWindow <= pendingInput);

            // Input not yet consumed moves to the front and becomes the new pendingInput.
            int remaining = this.pendingInput - position;
            System.arraycopy(buffer.inputArray(), position * channels, buffer.inputArray(), 0, remaining * channels);
            this.pendingInput = remaining;
         }
      }

      if (rate != 1.0F && this.outputCount != startOutputCount) {
         long targetRate = (long) (sourceLength / rate);
         long sourceRate = (long) sourceLength;

         // Halving both rates while both are even keeps the counters small; e.g. 48000 and 44100
         // become 12000 and 11025.
         while (targetRate != 0L && sourceRate != 0L && targetRate % 2L == 0L && sourceRate % 2L == 0L) {
            targetRate /= 2L;
            sourceRate /= 2L;
         }

         int count = this.outputCount - startOutputCount;
         buffer.ensurePitchCapacity(count);
         // This call's output moves to the pitch array and outputCount rewinds, so the resampled
         // frames replace it.
         System.arraycopy(buffer.outputArray(), startOutputCount * channels, buffer.pitchArray(), this.outputCursor * channels, count * channels);
         this.outputCount = startOutputCount;
         this.outputCursor += count;
         int index = 0;
         int last;
         while (true) {
            last = this.outputCursor - 1;
            // The last frame stays unconsumed as the right neighbour for interpolation.
            if (index >= last) {
               break;
            }

            int nextPhase;
            long nextPhaseLong;
            long denominator;
            while (true) {
               nextPhase = this.phaseNumerator + 1;
               nextPhaseLong = nextPhase;
               denominator = this.phaseDenominator;
               // Output is produced while phaseDenominator*sourceRate is below
               // (phaseNumerator+1)*targetRate, so each sourceRate input frames yield targetRate
               // outputs; sourceRate 1, targetRate 2 gives two per frame.
               if (nextPhaseLong * targetRate <= denominator * sourceRate) {
                  break;
               }

               buffer.ensureOutputCapacity(1);
               buffer.interpolate(index, sourceRate, targetRate);
               ++this.phaseDenominator;
               ++this.outputCount;
            }

            this.phaseNumerator = nextPhase;
            // After a full cycle both counters restart at 0; checkState confirms exactly
            // targetRate frames came out of it.
            if (nextPhaseLong == sourceRate) {
               this.phaseNumerator = 0;
               Assertions.checkState(denominator == targetRate);
               this.phaseDenominator = 0;
            }

            ++index;
         }

         if (last == 0) {
            return;
         }

         System.arraycopy(buffer.pitchArray(), last * channels, buffer.pitchArray(), 0, (this.outputCursor - last) * channels);
         this.outputCursor -= last;
      }
   }
}
