package app.core;

/**
 * Base of the Java outcome class Failed (an unlock that failed with a message). The outcomes the
 * app uses are UnlockResult's; this base only gives Failed its place.
 */
public abstract class UnlockSuccess {
}
