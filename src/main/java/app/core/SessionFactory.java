package app.core;

/**
 * A client transport that makes sessions (streams) for calls.
 */
public interface SessionFactory extends ClientHandle {
    @Override
    PlaybackSession createSession(Rm method, OV headers, Options options, Track[] tracers);
}
