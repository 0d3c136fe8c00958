/*
 * Contract for saving a password from a Cc0, with the result given as a Play services Task.
 */
package app.core;

import com.google.android.gms.tasks.Task;

public interface PasswordSaver
{
    Task savePassword(final Cc0 p0);
}
