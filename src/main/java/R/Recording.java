package R;

import java.util.ArrayList;

public class Recording {
    public Object p;
    public boolean persistent;
    public long started;
    public int error;
    public final ArrayList<RecordingEvent> events = new ArrayList<>();

    public void j(RecordingEvent event, boolean notify) {
        events.add(event);
    }
}
