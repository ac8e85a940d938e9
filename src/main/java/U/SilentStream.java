package U;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SilentStream implements PacketReader {
    public final AtomicBoolean a = new AtomicBoolean();

    public void b() {
        a.set(false);
    }

    @Override
    public PacketInfo a(ByteBuffer buffer) {
        a.set(true);
        int size = buffer.remaining();
        for (int i = 0; i < size; i++) {
            buffer.put(buffer.position() + i, (byte) 0);
        }
        return new PacketInfo(size, System.nanoTime());
    }
}
