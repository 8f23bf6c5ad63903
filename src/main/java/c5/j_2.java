/*
 * Task that wraps a Runnable together with its submission time and context.
 */
package c5;

import kotlinx.coroutines.DebugStringsKt;

public final class j_2 extends g_2 {
    public final Runnable o;

    public j_2(Runnable block, long submissionTime, h_2 taskContext) {
        super(submissionTime, taskContext);
        this.o = block;
    }

    @Override
    public void run() {
        try {
            this.o.run();
        } finally {
            this.n.a();
        }
    }

    @Override
    public String toString() {
        return "Task[" + DebugStringsKt.getClassSimpleName(this.o) + '@' + DebugStringsKt.getHexAddress(this.o) + ", " + this.m + ", " + this.n + ']';
    }
}
