package c5;

import a5.m_2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

final class l_2 extends CoroutineDispatcher {
    public static final l_2 o = new l_2();

    private l_2() {
    }

    @Override
    public void g0(CoroutineContext context, Runnable block) {
        // Both dispatch paths pass k_2.h to b_2.u. They differ only in tailDispatch.
        b_2.u.l0(block, k_2.h, false);
    }

    @Override
    public void h0(CoroutineContext context, Runnable block) {
        b_2.u.l0(block, k_2.h, true);
    }

    @Override
    public CoroutineDispatcher j0(int parallelism) {
        m_2.a(parallelism);
        // If parallelism is at or above k_2.d, this same instance is returned. Below that, the
        // superclass builds a limited dispatcher.
        return parallelism >= k_2.d ? this : super.j0(parallelism);
    }
}
