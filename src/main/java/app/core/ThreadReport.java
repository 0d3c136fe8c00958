package app.core;

/**
 * One thread of a crash report.
 */
public abstract class ThreadReport {
}
