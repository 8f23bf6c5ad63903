/*
 * Coroutine dispatcher that owns one CoroutineScheduler built from its four constructor values and
 * sends all submitted work to it. The two standard dispatch paths tag work with the non-blocking
 * task context, while l0 passes a context chosen by the caller.
 */
package c5;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class e_2 extends ExecutorCoroutineDispatcher {
    private final int p;
    private final long r;
    private final int q;
    private final String s;
    private CoroutineScheduler t;

    private final CoroutineScheduler k0() {
        return new CoroutineScheduler(this.p, this.q, this.r, this.s);
    }

    public e_2(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.p = corePoolSize;
        this.q = maxPoolSize;
        this.r = idleWorkerKeepAliveNs;
        this.s = schedulerName;
        // This runs last because k0 reads the four fields set above. The scheduler is created once
        // for each dispatcher instance.
        this.t = k0();
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // Differs from dispatchYield only by tailDispatch: false here, true there.
        this.t.dispatch(block, TasksKt.NonBlockingContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        this.t.dispatch(block, TasksKt.NonBlockingContext, true);
    }

    /**
     * Unlike dispatch and dispatchYield, this lets the caller pass its own taskContext.
     */
    public final void l0(Runnable block, h_2 taskContext, boolean tailDispatch) {
        this.t.dispatch(block, taskContext, tailDispatch);
    }
}
