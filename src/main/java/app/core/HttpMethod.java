/*
 * Holds three coil Extras keys whose defaults are "GET", the HttpDefaults method, and null.
 */
package app.core;

import coil3.Extras;

public abstract class HttpMethod {
   public static final Extras.Key methodGet;
   public static final Extras.Key methodDefault;
   public static final Extras.Key methodNone;

   static {
      methodGet = new Extras.Key("GET");
      methodDefault = new Extras.Key(HttpDefaults.defaultMethod);
      methodNone = new Extras.Key(null);
   }

   public HttpMethod() {
   }
}
