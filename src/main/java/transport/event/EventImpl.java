/*
 * Immutable value holder for a transport event with an optional integer code, a required payload
 * and a required priority. Because the constructor rejects a null payload or priority, equals and
 * hashCode check only the code for null. Equality compares against any Event through its
 * accessors, not just EventImpl.
 */
package transport.event;

import com.google.android.datatransport.Priority;

final class EventImpl extends Event {
    private final Integer code;
    private final Object payload;
    private final Priority priority;

    EventImpl(Integer num, Object obj, Priority priority) {
        this.code = num;
        // The payload is checked before the priority, so when both are null the exception reads
        // "Null payload".
        if (obj != null) {
            this.payload = obj;
            if (priority != null) {
                this.priority = priority;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        Event event = (Event) obj;
        Integer num = this.code;
        if ((num == null ? event.code() != null : !num.equals(event.code())) || !this.payload.equals(event.payload()) || !this.priority.equals(event.priority())) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Integer num = this.code;
        // Combines the fields with the 1000003 multiply-and-XOR scheme and counts a null code as
        // 0, so equal events give equal hashes.
        return (((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }

    @Override
    public Integer code() {
        return this.code;
    }

    @Override
    public Object payload() {
        return this.payload;
    }

    @Override
    public Priority priority() {
        return this.priority;
    }
}
