/*
 * A reader that fills every remaining byte of the buffer with zeros. started becomes true on any
 * read, and stop sets it back to false.
 */
package U;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SilentStream implements PacketReader {
    public final AtomicBoolean started = new AtomicBoolean();

    public void stop() {
        started.set(false);
    }

    @Override
    public PacketInfo read(ByteBuffer buffer) {
        started.set(true);
        int size = buffer.remaining();
        // The absolute put leaves the position unchanged. A buffer at position 100 with limit 612
        // gets zeros at 100..611, and the reported size is 512.
        for (int i = 0; i < size; i++) {
            buffer.put(buffer.position() + i, (byte) 0);
        }
        return new PacketInfo(size, System.nanoTime());
    }
}
