/*
 * Empty interface extending Android's IInterface, the base type of binder interfaces.
 */
package app.core;

import android.os.IInterface;

public interface IMediaService extends IInterface {
}
