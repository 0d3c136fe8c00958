package app.core;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Runs the pending fragment operations of one container.
 */
public class OperationsController {
    public final ViewGroup container;
    public final ArrayList pendingOperations = new ArrayList();
    public final ArrayList runningOperations = new ArrayList();

    public OperationsController(ViewGroup container) {
        this.container = container;
    }

    /**
     * Moves the operation from pending to running and applies its final state to its view.
     */
    public void applyOperation(FragmentOperation operation) {
        this.pendingOperations.remove(operation);
        this.runningOperations.add(operation);
        if (operation.fragment.view != null) {
            Concat.apply(operation.finalState, operation.fragment.view, this.container);
        }
        this.runningOperations.remove(operation);
    }
}
