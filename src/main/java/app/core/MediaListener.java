/*
 * Extends Jt without adding any members.
 */
package app.core;

import app.core.Jt;

public interface MediaListener extends Jt {
}
