/*
 * Immutable snapshot of media playback: a state plus position and duration as longs. copy and
 * copy$default build changed snapshots rather than mutating this one. equals, hashCode and
 * toString use all three values, so snapshots with equal values compare equal.
 */
package com.evvitia.viewers.media;

import kotlin.jvm.internal.Intrinsics;

public final class Playback {
    private final long duration;

    private final long position;

    private final State state;

    public enum State {
        PAUSED,
        PREPARING,
        PLAYING,
        ERROR
    }

    /**
     * state must not be null. Position and duration are stored without any range check.
     */
    public Playback(State state, long position, long duration) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        this.position = position;
        this.duration = duration;
    }

    /**
     * Bit 1 keeps the old state, bit 2 the old position and bit 4 the old duration. For example,
     * mask 5 keeps state and duration and takes only the new position, as PlaybackControls does
     * when seeking. The marker is ignored.
     */
    public static Playback copy$default(Playback playback, State state, long position, long duration, int mask, Object marker) {
        if ((mask & 1) != 0) {
            state = playback.state;
        }
        if ((mask & 2) != 0) {
            position = playback.position;
        }
        if ((mask & 4) != 0) {
            duration = playback.duration;
        }
        return playback.copy(state, position, duration);
    }

    public final Playback copy(State state, long position, long duration) {
        Intrinsics.checkNotNullParameter(state, "state");
        return new Playback(state, position, duration);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getPosition() {
        return this.position;
    }

    public final State getState() {
        return this.state;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Playback)) {
            return false;
        }
        Playback playback = (Playback) other;
        if (this.state != playback.state) {
            return false;
        }
        if (this.position != playback.position) {
            return false;
        }
        return this.duration == playback.duration;
    }

    @Override
    public int hashCode() {
        // Combines the fields as (state * 31 + position) * 31 + duration. Long.hashCode folds each
        // long into an int.
        int result = ((this.state.hashCode() * 31) + Long.hashCode(this.position)) * 31;
        return result + Long.hashCode(this.duration);
    }

    @Override
    public String toString() {
        return "Playback(state=" + this.state + ", position=" + this.position + ", duration=" + this.duration + ")";
    }
}
