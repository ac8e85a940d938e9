package i1;

// The critical section under its other name: z() is sync.GuardedWork's execute().
public interface CriticalSection extends sync.GuardedWork {
    Object z();

    default Object execute() {
        return z();
    }
}
