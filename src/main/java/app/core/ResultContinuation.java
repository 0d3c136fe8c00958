/*
 * Keeps the locals of a suspended JsonReader2.read across suspension: the input, current reader, a
 * value map, the pending key and an index. invokeSuspend stores the result, flags resumption in
 * label's sign bit and re-enters read.
 */
package app.core;

import java.util.LinkedHashMap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/* Continuation state for JsonReader2.read. */
public final class ResultContinuation extends ContinuationImpl {
    public JsonSource input;
    public JsonReader2 currentReader;
    public LinkedHashMap values;
    public String key;
    public int index;
    public Object result;
    public int label;
    public final JsonReader2 reader;

    public ResultContinuation(JsonReader2 jsonReader2, CallerContinuation continuation) {
        super(continuation);
        this.reader = jsonReader2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return JsonReader2.read(this.reader, null, this);
    }
}
