package app.core;

/**
 * Gives the directories that crash-report files go in.
 */
public class Rm {
}
