/*
 * Wraps a LocalFileSystem and passes most calls straight to it, adding directory creation: sink
 * first creates each missing ancestor of the target file, then opens the delegate's sink. list
 * returns the delegate's entries sorted, and metadataOrNull copies symlink metadata into a fresh
 * FileInfo. close does not close the delegate. Failures inside sink, checked IOException included,
 * leave unchanged through sneakyThrow.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ParentCreatingFileSystem extends BaseFileSystem {
   public final LocalFileSystem delegate;

   public ParentCreatingFileSystem(LocalFileSystem delegate) {
      super();
      Checks.checkParameter(delegate, "delegate");
      this.delegate = delegate;
   }

   @Override
   public final FileInfo metadataOrNull(FilePath path) {
      Checks.checkParameter(path, "path");
      FileInfo metadata = this.delegate.metadataOrNull(path);
      if (metadata == null) {
         return null;
      }
      // Entries without a symlink target are returned as they are; symlinks get a new FileInfo
      // with the same field values, after extras is checked to be non-null.
      FilePath symlinkTarget = metadata.symlinkTarget;
      if (symlinkTarget == null) {
         return metadata;
      }
      Map extras = metadata.extras;
      Checks.checkParameter(extras, "extras");
      Long lastModifiedAtMillis = metadata.lastModifiedAtMillis;
      Long lastAccessedAtMillis = metadata.lastAccessedAtMillis;
      boolean isRegularFile = metadata.isRegularFile;
      boolean isDirectory = metadata.isDirectory;
      Long size = metadata.size;
      Long createdAtMillis = metadata.createdAtMillis;
      return new FileInfo(isRegularFile, isDirectory, symlinkTarget, size, createdAtMillis, lastModifiedAtMillis, lastAccessedAtMillis, extras);
   }

   @Override
   public final FileAccess openReadOnly(FilePath file) {
      return this.delegate.openReadOnly(file);
   }

   /** Creates any missing parent directories before opening the sink. */
   @Override
   public final DataSink sink(FilePath file, boolean mustCreate) {
      try {
         FilePath parent = file.parent();
         if (parent != null) {
            ElementDeque missing = new ElementDeque();
            // Climbs from the parent toward the root until a path that exists (per the base
            // class's exists) is found, pushing each missing one to the front so the outermost
            // comes first. For /a/b/c/d.txt with only /a present, the deque holds /a/b, then
            // /a/b/c.
            for (; parent != null && !exists(parent); parent = parent.parent()) {
               missing.addFirst(parent);
            }
            for (FilePath dir : (Iterable<FilePath>) missing) {
               Checks.checkParameter(dir, "dir");
               LocalFileSystem delegate = this.delegate;
               delegate.getClass();
               // File.mkdir creates only the last path element, so outer directories must already
               // exist. A false result is accepted when the path now exists as a directory, for
               // instance one made by another writer in between.
               if (!dir.toFile().mkdir()) {
                  FileInfo metadata = delegate.metadataOrNull(dir);
                  if (metadata == null || !metadata.isDirectory) {
                     throw new IOException("failed to create directory: " + dir);
                  }
               }
            }
         }
         return this.delegate.sink(file, mustCreate);
      } catch (Throwable thrown) {
         // Any failure, checked or not, leaves this method as the original throwable rather than
         // wrapped.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final void close() {
      // Only dereferences delegate, which throws NullPointerException if it is null; nothing is
      // released and the delegate stays open.
      this.delegate.getClass();
   }

   @Override
   public final void delete(FilePath path) {
      Checks.checkParameter(path, "path");
      this.delegate.delete(path);
   }

   @Override
   public final DataSource source(FilePath file) {
      Checks.checkParameter(file, "file");
      return this.delegate.source(file);
   }

   public final void atomicMove(FilePath source, FilePath target) {
      Checks.checkParameter(source, "source");
      Checks.checkParameter(target, "target");
      this.delegate.atomicMove(source, target);
   }

   @Override
   public final String toString() {
      // Produces the simple class name followed by the delegate's own string in parentheses.
      return ReflectionFactoryHolder.kotlinClassOf(ParentCreatingFileSystem.class).getSimpleName() + "(" + this.delegate + ")";
   }

   @Override
   public final List list(FilePath dir) {
      Checks.checkParameter(dir, "dir");
      Iterable paths = this.delegate.list(dir);
      ArrayList result = new ArrayList<>();
      for (FilePath path : (Iterable<FilePath>) paths) {
         Checks.checkParameter(path, "path");
         result.add(path);
      }
      // Sorted with CollectionHelpers so callers see one order whatever order the delegate lists
      // in.
      CollectionHelpers.sortInPlace(result);
      return result;
   }

   // Lets checked exceptions pass through a method that does not declare them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
