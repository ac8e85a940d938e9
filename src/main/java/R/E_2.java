package R;

import app.adapter.DispatchAdapter;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

// Sets up the recorder's video encoder, retried at most c times (e so far, f the scheduled retry).
public class E_2 {
    public final G_2 g;
    public final int c;
    public final Callable<Y.l_2> factory;
    public int e;
    public ScheduledFuture<?> f;

    public E_2(G_2 g, int c, Callable<Y.l_2> factory) {
        this.g = g;
        this.c = c;
        this.factory = factory;
    }

    public void a() {
        W_2 session = new W_2();
        g.d0 = session;
        E.Futures.a(session.a(factory), new DispatchAdapter(15, this, session), g.d);
    }
}
