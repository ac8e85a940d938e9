/*
 * One recording's options, persistence, start time in nanoTime units, error code and events, kept
 * in the order added.
 */
package R;

import java.util.ArrayList;

public class Recording {
    public Object options;
    public boolean persistent;
    public long started;
    public int error;
    public final ArrayList<RecordingEvent> events = new ArrayList<>();

    public void addEvent(RecordingEvent event, boolean notify) {
        events.add(event);
    }
}
