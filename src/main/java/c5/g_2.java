/*
 * Runnable base holding a mutable submission time and task context, which default to zero and
 * k_2.g.
 */
package c5;

public abstract class g_2 implements Runnable {
    public long m;
    public h_2 n;

    public g_2(long submissionTime, h_2 taskContext) {
        this.m = submissionTime;
        this.n = taskContext;
    }

    public g_2() {
        this(0L, k_2.g);
    }
}
