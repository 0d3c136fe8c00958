/*
 * Wraps another PlaybackSession and forwards each session call to it unchanged. The one exception
 * is prepare: it first refreshes and unlocks the ScopeRegistry held by the owner factory, and then
 * prepares the delegate with a ForwardingListener that wraps this session and the caller's stream
 * source. The owner supplies the registry, and the delegate does the playback work itself.
 */
package app.core;

public final class DelegatingSession implements PlaybackSession {
   public final PlaybackSession delegate;
   public final ForwardingFactory owner;

   public DelegatingSession(ForwardingFactory owner, PlaybackSession delegate) {
      this.delegate = delegate;
      this.owner = owner;
   }

   @Override
   public final void flush() {
      this.delegate.flush();
   }

   @Override
   public final boolean isReady() {
      return this.delegate.isReady();
   }

   @Override
   public final void pause() {
      this.delegate.pause();
   }

   @Override
   public final void prepare(CallStream streamSource) {
      // Refresh and unlock run before the delegate is prepared, so both are done by the time it
      // starts. The delegate receives the ForwardingListener, not the caller's source directly.
      ScopeRegistry registry = this.owner.transformer;
      ((Refreshable) registry.refreshable).refresh();
      ((ScopeLock) registry.lock).unlock();
      ForwardingListener listener = new ForwardingListener(this, streamSource, 14, false);
      this.delegate.prepare(listener);
   }

   @Override
   public final void queue(Request request) {
      this.delegate.queue(request);
   }

   @Override
   public final void reset() {
      this.delegate.reset();
   }

   @Override
   public final void resume() {
      this.delegate.resume();
   }

   @Override
   public final void setFormat(FormatInfo format) {
      this.delegate.setFormat(format);
   }

   @Override
   public final void setMetadata(MetadataItem metadata) {
      this.delegate.setMetadata(metadata);
   }

   @Override
   public final void setMode(int mode) {
      this.delegate.setMode(mode);
   }

   @Override
   public final void setRenderer(RendererInstance renderer) {
      this.delegate.setRenderer(renderer);
   }

   @Override
   public final void setRenderType(RenderType renderType) {
      this.delegate.setRenderType(renderType);
   }

   @Override
   public final void setVolume(int amount) {
      this.delegate.setVolume(amount);
   }

   @Override
   public final void setCallback(Callback callback) {
      this.delegate.setCallback(callback);
   }

   @Override
   public final String toString() {
      // Only the delegate appears in the output; the owner field is left out.
      LockTable helper = IntRanges.toStringHelper(this);
      helper.add(this.delegate, "delegate");
      return helper.toString();
   }
}
