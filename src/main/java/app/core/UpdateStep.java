package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

/**
 * Keeps one value in a file. A write goes to a temporary file first and replaces the old file
 * only once complete, so a failed write leaves the old value. Nothing here suspends; the
 * continuations are accepted and returned through.
 */
public class UpdateStep {
    public final File file;
    public final ArrayList steps = new ArrayList();
    public Object current;

    public UpdateStep(File file) {
        this.file = file;
    }

    /**
     * Reads the stored value, runs each start-up step on it once and saves the result when a
     * step changed it.
     */
    public Object execute(Continuation continuation) {
        Object value = read();
        Object start = value;
        Iterator iterator = this.steps.iterator();
        while (iterator.hasNext()) {
            value = ((StepEntry) iterator.next()).run(value);
        }
        this.steps.clear();
        if (value != start) {
            save(value, continuation);
        }
        this.current = value;
        return value;
    }

    public Object read() {
        if (!this.file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(this.file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Unable to read " + this.file, e);
        }
    }

    /**
     * Writes the value; it must be Serializable (or null).
     */
    public Object save(Object data, Continuation continuation) {
        File temp = new File(this.file.getPath() + ".tmp");
        File parent = this.file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(temp); ObjectOutputStream out = new ObjectOutputStream(stream)) {
            out.writeObject(data);
            out.flush();
            stream.getFD().sync();
        } catch (IOException e) {
            temp.delete();
            throw new IllegalStateException("Unable to write " + this.file, e);
        }
        if (!temp.renameTo(this.file)) {
            temp.delete();
            throw new IllegalStateException("Unable to rename " + temp + " to " + this.file);
        }
        this.current = data;
        return kotlin.Unit.INSTANCE;
    }

    public Object update(Object data) {
        return save(data, null);
    }
}
