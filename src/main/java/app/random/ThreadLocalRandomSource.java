package app.random;

import app.rng.RandomSource;
import app.support.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override
    public Random getRandom() {
        // Fetched on every call because the instance belongs to the calling thread. Don't keep it
        // for use on another thread.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }
}
