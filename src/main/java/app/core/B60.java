package app.core;

/**
 * Small shared helpers of the copied coroutine and Room code: q tells whether a suspend block
 * builds its own continuation (it is a va), k joins a prefix, a text and a closing character.
 */
public final class B60 {
    private B60() {
    }

    public static boolean q(Object block) {
        return block instanceof va;
    }

    public static String k(char end, String prefix, String text) {
        return prefix + text + end;
    }
}
