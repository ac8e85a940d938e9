package R;

import java.util.ArrayList;

public class h_2 {
    public Object p;
    public boolean persistent;
    public long started;
    public int error;
    public final ArrayList<b0_2> events = new ArrayList<>();

    public void j(b0_2 event, boolean notify) {
        events.add(event);
    }
}
