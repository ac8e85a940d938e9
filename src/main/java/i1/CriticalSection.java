package i1;

// The critical section: sync.GuardedWork under the name its implementers use.
public interface CriticalSection extends sync.GuardedWork {
}
