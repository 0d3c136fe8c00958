package app.core;

/**
 * A Play services API.
 */
public class ApiSpec {
}
