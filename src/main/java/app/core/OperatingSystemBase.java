package app.core;

/**
 * Base of the operating-system part of a crash report.
 */
public abstract class OperatingSystemBase {
}
