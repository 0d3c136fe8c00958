package app.core;

/**
 * Holds three shared method values. methodNone wraps a null method.
 */
public abstract class HttpMethod {
   public static final MethodValue methodGet;
   public static final MethodValue methodDefault;
   public static final MethodValue methodNone;

   static {
      methodGet = new MethodValue("GET");
      methodDefault = new MethodValue(HttpDefaults.defaultMethod);
      methodNone = new MethodValue(null);
   }

   public HttpMethod() {
   }
}
