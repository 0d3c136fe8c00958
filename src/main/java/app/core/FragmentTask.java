/*
 * Runs one of three actions on a fragment operation, picked by kind. Kind 0 passes the operation
 * to the controller's applyOperation. Kind 1 applies its final state to the fragment's view within
 * the controller's container. Any other kind removes it from both the pending and the running
 * lists.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentTask implements Runnable {

    public final int kind;
    public final OperationsController host;
    public final FragmentOperation operation;

    public FragmentTask(OperationsController host, FragmentOperation operation, int kind) {
        this.kind = kind;
        this.host = host;
        this.operation = operation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OperationsController this$0 = this.host;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                FragmentOperation $operation = this.operation;
                Intrinsics.checkNotNullParameter($operation, "$operation");
                this$0.applyOperation($operation);
                break;
            case 1:
                OperationsController operationsController = this.host;
                Intrinsics.checkNotNullParameter(operationsController, "this$0");
                FragmentOperation fragmentOperation = this.operation;
                // The state is applied only while the operation is still pending. A task that runs
                // after the operation was removed leaves the view untouched.
                if (operationsController.pendingOperations.contains(fragmentOperation)) {
                    int state = fragmentOperation.finalState;
                    View view = fragmentOperation.fragment.view;
                    // The fragment must already have a view; a null view throws here.
                    Intrinsics.checkNotNullExpressionValue(view, "operation.fragment.mView");
                    Concat.apply(state, view, operationsController.container);
                }
                break;
            default:
                OperationsController operationsController2 = this.host;
                Intrinsics.checkNotNullParameter(operationsController2, "this$0");
                FragmentOperation fragmentOperation2 = this.operation;
                // Once the operation is removed, a kind-1 task for the same operation no longer
                // applies its state.
                operationsController2.pendingOperations.remove(fragmentOperation2);
                operationsController2.runningOperations.remove(fragmentOperation2);
                break;
        }
    }
}
