package c5;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import kotlinx.coroutines.scheduling.TasksKt;

final class l_2 extends CoroutineDispatcher {
    public static final l_2 o = new l_2();

    private l_2() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // Both dispatch paths pass TasksKt.BlockingContext to DefaultScheduler.INSTANCE. They differ
        // only in tailDispatch.
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, TasksKt.BlockingContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, TasksKt.BlockingContext, true);
    }

    @Override
    public CoroutineDispatcher j0(int parallelism) {
        LimitedDispatcherKt.checkParallelism(parallelism);
        // If parallelism is at or above TasksKt.MAX_POOL_SIZE, this same instance is returned. Below
        // that, the superclass builds a limited dispatcher.
        return parallelism >= TasksKt.MAX_POOL_SIZE ? this : super.j0(parallelism);
    }
}
