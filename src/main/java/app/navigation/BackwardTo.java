/*
 * Navigation event that asks to go back to a destination id, with a flag for whether that
 * destination is popped as well. Value semantics come from equals and hashCode over both fields,
 * so two events with the same fields compare equal.
 */
package app.navigation;

public final class BackwardTo implements NavigationEvent {
    private final int destinationId;
    private final boolean inclusive;

    public BackwardTo(int destinationId, boolean inclusive) {
        this.destinationId = destinationId;
        this.inclusive = inclusive;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackwardTo)) {
            return false;
        }
        BackwardTo backwardTo = (BackwardTo) other;
        // Equal only when both the destination and the flag match.
        return this.destinationId == backwardTo.destinationId && this.inclusive == backwardTo.inclusive;
    }

    public final int getDestinationId() {
        return this.destinationId;
    }

    @Override
    public int hashCode() {
        // Example: destinationId 5 with inclusive true hashes to 5 * 31 + 1 = 156.
        int result = this.destinationId * 31;
        int inclusiveHash = this.inclusive ? 1 : 0;
        return result + inclusiveHash;
    }

    public final boolean getInclusive() {
        return this.inclusive;
    }

    @Override
    public String toString() {
        // Example output: "BackwardTo(destinationId=5, inclusive=true)".
        StringBuilder sb = new StringBuilder();
        sb.append("BackwardTo(destinationId=");
        sb.append(this.destinationId);
        sb.append(", inclusive=");
        sb.append(this.inclusive);
        sb.append(")");
        return sb.toString();
    }
}
