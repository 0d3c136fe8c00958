package app.core;

/**
 * A select being registered (kotlinx.coroutines.selects' SelectInstance): a clause that fires
 * calls trySelect with its clause object and result; only the first one wins.
 */
public interface PlayerAdapter<R> {
    boolean trySelect(Object clauseObject, Object result);
}
