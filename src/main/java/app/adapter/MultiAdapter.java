/*
 * Adapts one wrapped object, held in instance, to many unrelated callback and accessor interfaces;
 * each method casts instance to the type it needs and works on it. The method groups cover several
 * jobs: reading barcode fields into entry records, driving a text input plugin, relaying menu and
 * renderer events, completing futures, uploading a gzipped JSON batch over HTTP, and deleting old
 * rows from an event store. The only shared state is kind and instance. kind is read only by the
 * int constructor's switch and by onSuccess and onFailure, to choose a branch. Callers must build
 * an instance holding the type their calls expect, because each cast is checked only when that
 * method runs.
 */
package app.adapter;

import mlfields.AddressFields;
import mlfields.BarcodeFields;
import mlfields.CalendarFields;
import mlfields.CameraLog;
import mlfields.Checks;
import mlfields.ContactFields;
import mlfields.DateTimeFields;
import mlfields.EmailFields;
import mlfields.GeoFields;
import mlfields.LicenseFields;
import mlfields.NameFields;
import mlfields.PhoneFields;
import mlfields.SmsFields;
import mlfields.TransportLog;
import mlfields.UrlFields;
import mlfields.WifiFields;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Every interface method below reads the same instance field, so one object serves one group of
 * methods, and a call from another group fails its cast with ClassCastException.
 */
public final class MultiAdapter implements
        async.AsyncTransform,
        flow.ValueStream,
        futures.FutureTransform,
        resolver.CompleterResolver,
        recycler.ChildBoundsCallback,
        tasks.Releasable,
        futures.ResultCallback,
        scanning.BarcodeSource,
        sync.GuardedWork,
        menu.MenuCallback,
        widget.PresenterHook,
        delegate.DelegateHolder,
        render.RenderTarget {

    // Selects which of the merged behaviours this instance provides.
    public final int kind;
    /**
     * The object that every method delegates to. setDelegate replaces it, release sets it to null,
     * and the two-argument constructors set it directly.
     */
    public Object instance;

    /**
     * Fixes kind at 10, which matches no case in onSuccess and onFailure. onSuccess therefore does
     * nothing, and onFailure takes its default branch.
     */
    public MultiAdapter(QuirkSet quirks) {
        this.kind = 10;
        this.instance = quirks.get(IncorrectJpegMetadataQuirk.class);
    }

    /**
     * Kind 12 gets a fresh TaskQueue, and every other kind gets an empty SparseIntArray.
     */
    public MultiAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                this.instance = new tasks.TaskQueue();
                return;
            default:
                this.instance = new SparseIntArray();
                return;
        }
    }

    // Counts full groups of groupSize among count items; a trailing group one item short counts too.
    public static int countGroups(int count, int groupSize) {
        // inGroup counts items in the open group, and groups counts closed ones.
        int inGroup = 0;
        int groups = 0;
        for (int index = 0; index < count; index++) {
            if (++inGroup == groupSize) {
                groups++;
                inGroup = 0;
            } else if (inGroup > groupSize) {
                groups++;
                inGroup = 1;
            }
        }
        // A trailing group one item short counts, and an empty one does not. For example, count 8
        // with groupSize 3 gives 3, count 7 gives 2, and count 0 gives 0. With groupSize 0 every
        // item counts and the final check adds one, so count 3 gives 4.
        return inGroup > 0 && inGroup + 1 >= groupSize ? groups + 1 : groups;
    }

    // Digits, '#' and '*'.
    public static boolean isDialChar(int ch) {
        // Compares raw code points, so only the ASCII digits 48 to 57 match, and digits from other
        // scripts return false.
        return 48 <= ch && ch <= 57 || ch == 35 || ch == 42;
    }

    @Override
    public void setRenderer(io.flutter.embedding.engine.renderer.FlutterRenderer renderer) {
        // instance must be a RenderView here, and resume and detach make the same cast.
        render.RenderView target = (render.RenderView) instance;
        io.flutter.embedding.engine.renderer.FlutterRenderer current = target.renderer;
        // Removes the UI listener from the outgoing renderer but does not add it to the new one. A
        // later resume adds it, so setRenderer followed by resume attaches the listener.
        if (current != null) {
            current.removeUiListener(target.uiListener);
        }
        target.renderer = renderer;
    }

    @Override
    public widget.FieldRecord buildRequestInfo() {
        // Returns null when the barcode has no contact. Each nested field is then copied into its
        // own entry type.
        ContactFields contact = ((BarcodeFields) instance).contactInfo;
        if (contact == null) {
            return null;
        }
        NameFields nameFields = contact.name;
        // The name record is built only when name fields exist, and otherwise the contact record
        // gets a null name.
        widget.FieldRecord name = nameFields == null ? null : new widget.FieldRecord(nameFields.formatted, nameFields.pronunciation, nameFields.prefix, nameFields.first, nameFields.middle, nameFields.last, nameFields.suffix);
        ArrayList phones = new ArrayList();
        PhoneFields[] phoneFields = contact.phones;
        if (phoneFields != null) {
            for (int index = 0; index < phoneFields.length; index++) {
                PhoneFields phone = phoneFields[index];
                // Null array elements are skipped, and a null array gives an empty list, so the
                // lists are never null.
                if (phone != null) {
                    phones.add(new barcodes.PhoneEntry(phone.number, phone.type));
                }
            }
        }
        ArrayList emails = new ArrayList();
        EmailFields[] emailFields = contact.emails;
        if (emailFields != null) {
            for (int index = 0; index < emailFields.length; index++) {
                EmailFields email = emailFields[index];
                if (email != null) {
                    emails.add(new barcodes.EmailEntry(email.type, email.address, email.subject, email.body));
                }
            }
        }
        String[] urlArray = contact.urls;
        // Arrays.asList gives a fixed-size list backed by the urls array. Adding to or removing
        // from it throws, while the empty fallback list can grow.
        List urls = urlArray != null ? Arrays.asList(urlArray) : new ArrayList();
        ArrayList addresses = new ArrayList();
        AddressFields[] addressFields = contact.addresses;
        if (addressFields != null) {
            for (int index = 0; index < addressFields.length; index++) {
                AddressFields address = addressFields[index];
                if (address != null) {
                    addresses.add(new barcodes.AddressEntry(address.type, address.lines));
                }
            }
        }
        return new widget.FieldRecord(name, contact.organization, contact.title, phones, emails, urls, addresses);
    }

    @Override
    public Rect computeBounds() {
        BarcodeFields fields = (BarcodeFields) instance;
        // Builds the axis-aligned box enclosing all corner points. For example, points (10,20),
        // (30,5) and (25,40) give Rect(10, 5, 30, 40). With no corner array the result is null.
        if (fields.cornerPoints != null) {
            // With an empty array, left and top stay at MAX_VALUE and right and bottom at
            // MIN_VALUE, so the rectangle is inverted.
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MIN_VALUE;
            int index = 0;
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            while (true) {
                Point[] points = fields.cornerPoints;
                if (index >= points.length) {
                    break;
                }
                Point point = points[index];
                left = Math.min(left, point.x);
                right = Math.max(right, point.x);
                top = Math.min(top, point.y);
                bottom = Math.max(bottom, point.y);
                index++;
            }
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    @Override
    public Object collectFlow(flow.StreamCollector collector, continuations.ResumeHandle continuation) {
        // Wraps the caller's collector in a ForwardingCollector, so values from the inner stream
        // pass through that wrapper on the way to the caller.
        collectors.ForwardingCollector forwarding = new collectors.ForwardingCollector(collector, 0);
        Object result = ((flow.ValueStream) instance).collectFlow(forwarding, continuation);
        // Passes the suspension marker through unchanged so the caller suspends too. Any other
        // completion is reported as the unit value, never the inner result.
        if (result == coroutines.SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return units.UnitValue.instance;
    }

    @Override
    public void setDelegate(delegate.Delegate target) {
        // Overwrites instance, so later calls cast and work on the new delegate.
        this.instance = target;
    }

    @Override
    public byte[] getPayload() {
        // Returns the barcode's own rawBytes array without copying it.
        return ((BarcodeFields) instance).rawBytes;
    }

    @Override
    public String getName() {
        return ((BarcodeFields) instance).rawValue;
    }

    @Override
    public widget.FieldRecord buildAppInfo() {
        // Returns null when the barcode carries no calendar event.
        CalendarFields calendar = ((BarcodeFields) instance).calendarEvent;
        if (calendar == null) {
            return null;
        }
        DateTimeFields startFields = calendar.start;
        // Start and end are each boxed with the same tag 23 around the raw date string, and a
        // missing date becomes null.
        wrappers.ValueBox start = startFields == null ? null : new wrappers.ValueBox(23, startFields.rawValue);
        DateTimeFields endFields = calendar.end;
        return new widget.FieldRecord(calendar.summary, calendar.description, calendar.location, calendar.organizer, calendar.status, start, endFields != null ? new wrappers.ValueBox(23, endFields.rawValue) : null);
    }

    public runtime.TransportComponent buildComponent() {
        // instance must be a Context, and a null one stops the build with IllegalStateException.
        Context context = (Context) instance;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        runtime.TransportComponent component = new runtime.TransportComponent();
        // The executor and context providers are stored on the component first, because the steps
        // below read them back from the component fields.
        component.executorProvider = di.CachedProvider.of(runtime.ExecutorModule.instance);
        inject.InstanceProvider contextProvider = new inject.InstanceProvider(context);
        component.contextProvider = contextProvider;
        factories.ContextDerivedFactory firstFactory = new factories.ContextDerivedFactory(contextProvider, 0);
        component.backendRegistryProvider = di.CachedProvider.of(new PairFactory(contextProvider, firstFactory, 24, false));
        inject.InstanceProvider storeContext = component.contextProvider;
        factories.ContextDerivedFactory secondFactory = new factories.ContextDerivedFactory(storeContext, 1);
        // The same storeProvider is passed into several slots below, so the scheduler, worker and
        // initializer parts all share one store source.
        provider.ValueSource storeProvider = di.CachedProvider.of(new widget.IndexedFactory(2, secondFactory));
        component.storeProvider = storeProvider;
        clock.ClockModule clockModule = new clock.ClockModule();
        inject.InstanceProvider schedulerContext = component.contextProvider;
        TripleRecord schedulerParts = new TripleRecord(schedulerContext, storeProvider, clockModule, 24, false);
        provider.ValueSource executorProvider = component.executorProvider;
        provider.ValueSource backendRegistryProvider = component.backendRegistryProvider;
        SchedulerFactory schedulerFactory = new SchedulerFactory(executorProvider, backendRegistryProvider, schedulerParts, storeProvider, storeProvider);
        capture.WorkerFactory workerFactory = new capture.WorkerFactory(schedulerContext, backendRegistryProvider, storeProvider, schedulerParts, executorProvider, storeProvider);
        common.Holder initializer = new common.Holder(executorProvider, storeProvider, schedulerParts, storeProvider, false);
        // The runtime provider is built last, since it bundles the scheduler factory, worker
        // factory and initializer, which all need the providers created above.
        component.runtimeProvider = di.CachedProvider.of(new TripleRecord(schedulerFactory, workerFactory, initializer, 22, false));
        return component;
    }

    public void disposePlatformView(int viewId) {
        if (((io.flutter.plugin.platform.PlatformViewsController) instance).platformViews.get(viewId) != null) {
            throw new ClassCastException();
        }
        // Logs the id of a view that is not in the registry.
        Log.e("PlatformViewsController2", "Disposing unknown platform view with id: " + viewId);
    }

    public void postOnMainThread(Map map) {
        // Returns at once, and the TaskRunnable runs later on the main looper with this adapter
        // and the map.
        new Handler(Looper.getMainLooper()).post(new ui.TaskRunnable(13, this, map));
    }

    public void setTextInputClient(int clientId, input.InputConfig config) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) instance;
        // Clears the previous client before the new configuration and target are stored, so
        // nothing left over from the old client reaches the new one.
        plugin.clearTextInputClient();
        plugin.configuration = config;
        plugin.inputTarget = new io.flutter.plugin.editing.InputTarget(io.flutter.plugin.editing.InputTargetType.FRAMEWORK_CLIENT, clientId);
        // The outgoing editable is passed the plugin before being replaced, and the new one is passed
        // it only after updateAutofillConfiguration has run.
        plugin.editable.removeListener(plugin);
        common.Holder autofill = config.autofill;
        // The new editable starts from the autofill entry's edit state when autofill is
        // configured, and otherwise from null.
        plugin.editable = new io.flutter.plugin.editing.ListenableEditingState(autofill != null ? (input.EditState) autofill.value : null, plugin.view);
        plugin.updateAutofillConfiguration(config);
        // Setting restartInputPending makes the next setEditingState restart the input without
        // comparing composing regions.
        plugin.restartInputPending = true;
        if (plugin.inputTarget.type == io.flutter.plugin.editing.InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            plugin.p = false;
        }
        // focusedRect is cleared here and is assigned again only by setEditableSizeAndTransform.
        plugin.focusedRect = null;
        plugin.editable.addListener(plugin);
    }

    public void setEditableSizeAndTransform(double width, double height, double[] transform) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) instance;
        double[] bounds = new double[4];
        // The matrix is read in column-major order: 12 and 13 hold the x and y translation and 15
        // the w term. It counts as affine only when entries 3 and 7 are zero and 15 is one.
        boolean affine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0;
        double translateX = transform[12];
        double scale = transform[15];
        // bounds holds min x, max x, min y and max y, all seeded with the projected origin. The
        // tracker is handed the same array and extends it with the other three corners.
        bounds[0] = bounds[1] = translateX / scale;
        bounds[2] = bounds[3] = transform[13] / scale;
        geometry.BoundsTracker tracker = new geometry.BoundsTracker(affine, transform, bounds);
        tracker.include(width, 0.0);
        tracker.include(width, height);
        tracker.include(0.0, height);
        float density = plugin.view.getContext().getResources().getDisplayMetrics().density;
        double densityValue = density;
        // Scales to pixels by display density. Left and top are truncated toward zero and right
        // and bottom rounded up by ceil, so the box covers the scaled edges. For example, x from
        // 10.3 to 110.2 at density 2 gives left 20 and right 221.
        plugin.focusedRect = new Rect((int) (bounds[0] * densityValue), (int) (bounds[2] * densityValue), (int) Math.ceil(bounds[1] * densityValue),
                (int) Math.ceil(bounds[3] * densityValue));
    }

    public void setEditingState(input.EditState state) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) instance;
        View view = plugin.view;
        // The composing regions are compared only when no restart is already pending. A pending
        // restart from setTextInputClient is kept as is.
        if (!plugin.restartInputPending) {
            input.EditState previous = plugin.lastEditingState;
            if (previous != null) {
                // A previous region counts only if it is non-empty: its start must be at least
                // zero and its end past its start.
                int composingStart = previous.composingStart;
                if (composingStart >= 0) {
                    int composingEnd = previous.composingEnd;
                    if (composingEnd > composingStart) {
                        int length = composingEnd - composingStart;
                        int newEnd = state.composingEnd;
                        int newStart = state.composingStart;
                        boolean restart = true;
                        // The input is restarted unless the old and new composing regions have the
                        // same length and identical characters. For example, "hello" at 0..5
                        // replaced by "hello" at 0..5 keeps the connection, while a 0..4 region
                        // restarts it. With no previous composing region, the flag stays false.
                        if (length == newEnd - newStart) {
                            int index = 0;
                            while (true) {
                                if (index >= length) {
                                    restart = false;
                                    break;
                                }
                                if (previous.text.charAt(index + composingStart) != state.text.charAt(index + newStart)) {
                                    break;
                                }
                                index++;
                            }
                        }
                        plugin.restartInputPending = restart;
                    }
                }
            }
        }
        // The new state is recorded as lastEditingState before it is applied, so the next call
        // compares against it.
        plugin.lastEditingState = state;
        plugin.editable.setEditingState(state);
        // Whether the flag was set here or by setTextInputClient, it triggers exactly one
        // restartInput and is then cleared.
        if (plugin.restartInputPending) {
            plugin.inputMethodManager.restartInput(view);
            plugin.restartInputPending = false;
        }
    }

    public void setPlatformViewClient(int viewId, boolean usesVirtualDisplay) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) instance;
        // A virtual-display client takes focus and restarts input at once. A physical-display
        // client only switches the client and clears lastInputConnection.
        if (usesVirtualDisplay) {
            View view = plugin.view;
            view.requestFocus();
            plugin.inputTarget = new io.flutter.plugin.editing.InputTarget(io.flutter.plugin.editing.InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW, viewId);
            plugin.inputMethodManager.restartInput(view);
            // The flag is cleared because restartInput has just run, so the next setEditingState
            // does not restart again.
            plugin.restartInputPending = false;
            return;
        }
        plugin.inputTarget = new io.flutter.plugin.editing.InputTarget(io.flutter.plugin.editing.InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW, viewId);
        // Clearing lastInputConnection is the only extra step on the physical-display path. Focus
        // and input are not restarted.
        plugin.lastInputConnection = null;
    }

    @Override
    public async.FutureResult apply(Object obj) throws errors.OperationException {
        // map runs on the calling thread before any future exists, so anything it throws reaches
        // the caller directly instead of failing the returned future.
        return futures.FutureUtils.immediate(((functions.Mapper) instance).map(obj));
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            // Kinds 1 and 2 ignore the value and complete the wrapped completable with null.
            case 1:
                common.Completions.complete(null, (common.Completable) instance);
                return;
            case 2:
                common.Completions.complete(null, (common.Completable) instance);
                return;
            case 11:
                ((tasks.TaskHandle) ((wrappers.ValueBox) instance).value).task.resume();
                return;
            case 13:
                media.EncoderInfo encoderInfo = (media.EncoderInfo) obj;
                return;
            case 14:
                return;
            default:
                return;
        }
    }

    @Override
    public int getFormat() {
        return ((BarcodeFields) instance).format;
    }

    @Override
    public int getValueType() {
        return ((BarcodeFields) instance).valueType;
    }

    @Override
    public void onFailure(Throwable th) {
        switch (this.kind) {
            case 1:
                common.Completable completable = (common.Completable) instance;
                // For kind 1 an AbortedException counts as a normal null completion. Every other
                // failure completes the completable exceptionally.
                boolean aborted = th instanceof errors.AbortedException;
                if (aborted) {
                    common.Completions.complete(null, completable);
                } else {
                    common.Completions.completeExceptionally(th, completable);
                }
                return;
            case 2:
                // Kind 2 has no such exception and fails the completable for any throwable.
                common.Completions.completeExceptionally(th, (common.Completable) instance);
                return;
            case 13:
                CameraLog.error("VideoEncoderSession", "VideoEncoder configuration failed.", th);
                ((recording.EncoderSession) instance).terminate();
                return;
            case 14:
                wrappers.ValueBox box = (wrappers.ValueBox) instance;
                // Codec failures are reported with code 1 and all other failures with code 0, each
                // carrying its message and the throwable.
                if (th instanceof MediaCodec.CodecException) {
                    media.EncoderErrorSink sink = (media.EncoderErrorSink) box.value;
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException) th;
                    sink.reportError(1, codecException.getMessage(), codecException);
                    return;
                }
                ((media.EncoderErrorSink) box.value).reportError(0, th.getMessage(), th);
                return;
            default:
                capture.CameraSession session = (capture.CameraSession) instance;
                // Holds the session lock while stopping the opener and reading the state, so no
                // other locked code changes the state between the check and finishClose.
                synchronized (session.lock) {
                    session.opener.stop();
                    int ordinal = session.state.ordinal();
                    // Only states with ordinal 4, 5 or 6 are logged and closed. A cancellation, or
                    // a failure in any other state, just stops the opener.
                    if ((ordinal == 4 || ordinal == 5 || ordinal == 6) && !(th instanceof CancellationException)) {
                        CameraLog.error("CaptureSession", "Opening session with fail " + ((capture.CameraSession) instance).state, th);
                        ((capture.CameraSession) instance).finishClose();
                    }
                }
                return;
        }
    }

    @Override
    public Point[] getCornerPoints() {
        return ((BarcodeFields) instance).cornerPoints;
    }

    @Override
    public boolean onOpenSubMenu(menu.SubMenuModel subMenu) {
        // Returns false for a null submenu or when the presenter has no callback. Otherwise the
        // callback's answer is returned.
        if (subMenu != null) {
            widget.MenuPresenter presenter = (widget.MenuPresenter) instance;
            menu.MenuCallback callback = presenter.callback;
            if (callback != null) {
                return callback.onOpenSubMenu(subMenu);
            }
        }
        return false;
    }

    @Override
    public barcodes.PhoneEntry getSlowMode() {
        // Returns a fresh PhoneEntry from the barcode's phone field, or null when there is none.
        PhoneFields phone = ((BarcodeFields) instance).phone;
        if (phone != null) {
            return new barcodes.PhoneEntry(phone.number, phone.type);
        }
        return null;
    }

    @Override
    public void onCloseMenu(menu.MenuModel closedMenu, boolean allMenusAreClosing) {
        // Closing a submenu first closes its parent's root menu with false, and then the
        // presenter's callback is told about the menu that closed.
        if (closedMenu instanceof menu.SubMenuModel) {
            ((menu.SubMenuModel) closedMenu).parent.root().close(false);
        }
        menu.MenuCallback callback = ((widget.MenuPresenter) instance).callback;
        if (callback != null) {
            callback.onCloseMenu(closedMenu, allMenusAreClosing);
        }
    }

    @Override
    public void resume() {
        // Re-adds the UI listener only when a renderer is set, which pairs with the removal in
        // setRenderer and detach.
        render.RenderView target = (render.RenderView) instance;
        io.flutter.embedding.engine.renderer.FlutterRenderer renderer = target.renderer;
        if (renderer != null) {
            renderer.addUiListener(target.uiListener);
        }
    }

    @Override
    public barcodes.EmailEntry getEmail() {
        // Returns a new EmailEntry copied from the barcode, or null when it has no email.
        EmailFields email = ((BarcodeFields) instance).email;
        if (email != null) {
            return new barcodes.EmailEntry(email.type, email.address, email.subject, email.body);
        }
        return null;
    }

    @Override
    public barcodes.GeoEntry getGeoPoint() {
        // Copies latitude and longitude into a new GeoEntry, or returns null.
        GeoFields geo = ((BarcodeFields) instance).geoPoint;
        if (geo != null) {
            return new barcodes.GeoEntry(geo.lat, geo.lng);
        }
        return null;
    }

    @Override
    public barcodes.TextPair getUrl() {
        // The URL entry is built with a false flag, the same as the SMS entry.
        UrlFields url = ((BarcodeFields) instance).url;
        if (url != null) {
            return new barcodes.TextPair(url.title, url.url, false);
        }
        return null;
    }

    public TransportResponse upload(TripleRecord request) throws IOException {
        cct.CctBackend backend = (cct.CctBackend) instance;
        // The request triple carries the target URL first, the log batch second and an optional
        // key string third.
        URL url = (URL) request.first;
        TransportLog.debug("CctTransportBackend", "Making request to: %s", url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned to the caller with its
        // Location URL.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.third;
        // The key header is sent only when a key is present, and a null key sends no header.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                try {
                    wrappers.ValueBox encoderBox = backend.encoder;
                    transport.BatchedLogRequest batch = (transport.BatchedLogRequest) request.second;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
                    json.EncoderRegistry registry = (json.EncoderRegistry) encoderBox.value;
                    // The JSON writer is built from the backend's encoder registry and writes
                    // through a buffered writer into the gzip stream.
                    json.JsonStreamWriter jsonWriter = new json.JsonStreamWriter(bufferedWriter, registry.objectEncoders, registry.valueEncoders, registry.fallbackEncoder, registry.ignoreNulls);
                    jsonWriter.write(batch);
                    jsonWriter.finish();
                    // finish completes the JSON document and flush pushes the buffered text into
                    // the gzip stream. Both must happen before the gzip stream is closed.
                    jsonWriter.writer.flush();
                } catch (Throwable th) {
                    try {
                        gzipStream.close();
                    } catch (Throwable ignored) {
                        // the original failure is rethrown below
                    }
                    throw th;
                }
                // Closing the gzip stream writes its trailer, so the request body is complete
                // before the response is read.
                gzipStream.close();
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable ignored) {
                        // the original failure is rethrown below
                    }
                }
                throw th;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (encoding.EncodingException | IOException e) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        // Failures from here on are not caught and reach the caller as IOException.
        int responseCode = httpURLConnection.getResponseCode();
        Log.i("TransportRuntime.CctTransportBackend", "Status Code: " + responseCode);
        Log.i("TransportRuntime.CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
        Log.i("TransportRuntime.CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                // Any non-redirect status other than 200 is returned with no URL and zero wait.
                return new TransportResponse(responseCode, null, 0L);
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            TransportResponse response;
            try {
                // The body is unzipped only when the server's Content-Encoding is exactly "gzip",
                // and otherwise read as is.
                InputStream bodyStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    // Only the wait time from the parsed response is kept in the result. The same
                    // close-then-rethrow pattern as the upload releases both streams.
                    long waitMillis = transport.LogResponse.parse(new BufferedReader(new InputStreamReader(bodyStream))).waitMillis;
                    response = new TransportResponse(responseCode, null, waitMillis);
                } catch (Throwable th) {
                    if (bodyStream != null) {
                        try {
                            bodyStream.close();
                        } catch (Throwable ignored) {
                            // the original failure is rethrown below
                        }
                    }
                    throw th;
                }
                if (bodyStream != null) {
                    bodyStream.close();
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                        // the original failure is rethrown below
                    }
                }
                throw th;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return response;
        }
        String headerField = httpURLConnection.getHeaderField("Location");
        // The redirect response carries the status and the Location URL, with zero wait.
        return new TransportResponse(responseCode, new URL(headerField), 0L);
    }

    @Override
    public View getChildAt(int index) {
        return ((recycler.ChildLayout) instance).childAt(index);
    }

    @Override
    public Object attachCompleter(resolver.ResultCompleter completer) {
        futures.CombinedFuture future = (futures.CombinedFuture) instance;
        // The condition holds only while no completer is attached, so the check covers every
        // attach after the first.
        Checks.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        // The returned label embeds this adapter's toString, not the future's.
        return "ListFuture[" + this + "]";
    }

    @Override
    public barcodes.LicenseEntry getDriverLicense() {
        LicenseFields license = ((BarcodeFields) instance).driverLicense;
        // Copies every licence field into a new LicenseEntry, or returns null when the barcode has
        // none.
        return license == null ? null : new barcodes.LicenseEntry(license.documentType, license.firstName, license.middleName, license.lastName, license.gender, license.addressStreet, license.addressCity, license.addressState, license.addressZip, license.licenseNumber, license.issueDate, license.expiryDate, license.birthDate, license.issuingCountry);
    }

    @Override
    public void detach() {
        render.RenderView target = (render.RenderView) instance;
        // Hides the view with zero alpha, removes the listener and then clears the renderer, so a
        // later resume adds nothing until setRenderer runs.
        target.view.setAlpha(0.0f);
        io.flutter.embedding.engine.renderer.FlutterRenderer renderer = target.renderer;
        if (renderer != null) {
            renderer.removeUiListener(target.uiListener);
        }
        target.renderer = null;
    }

    @Override
    public int getParentEnd() {
        recycler.ChildLayout layout = (recycler.ChildLayout) instance;
        // The parent's end edge is its width minus the end padding. For example, width 400 with
        // end padding 16 gives 384.
        return layout.width - layout.paddingEnd();
    }

    @Override
    public barcodes.TextPair sendClickSignal() {
        SmsFields sms = ((BarcodeFields) instance).sms;
        // The SMS entry is built with the message first and the phone number second.
        return sms == null ? null : new barcodes.TextPair(sms.message, sms.phoneNumber, false);
    }

    @Override
    public int getParentStart() {
        return ((recycler.ChildLayout) instance).paddingStart();
    }

    @Override
    public String getDisplayValue() {
        return ((BarcodeFields) instance).displayValue;
    }

    @Override
    public int getChildEnd(View view) {
        recycler.ChildLayoutParams layoutParams = (recycler.ChildLayoutParams) view.getLayoutParams();
        // Extends the view's right edge by its right decoration inset and right margin. For
        // example, right 200, inset 4 and margin 8 give 212.
        return view.getRight() + layoutParams.decorInsets.right + layoutParams.rightMargin;
    }

    @Override
    public network.WifiEntry getWifi() {
        // Returns null when the barcode has no Wi-Fi data, and otherwise a new entry with
        // encryption type, SSID and password.
        WifiFields wifi = ((BarcodeFields) instance).wifi;
        if (wifi == null) {
            return null;
        }
        return new network.WifiEntry(wifi.encryptionType, wifi.ssid, wifi.password);
    }

    @Override
    public int getChildStart(View view) {
        recycler.ChildLayoutParams layoutParams = (recycler.ChildLayoutParams) view.getLayoutParams();
        // Mirrors getChildEnd on the left side. For example, left 50, inset 4 and margin 8 give
        // 38.
        return (view.getLeft() - layoutParams.decorInsets.left) - layoutParams.leftMargin;
    }

    @Override
    public void release() {
        // Any later call that reads through instance then meets null.
        instance = null;
    }

    @Override
    public Object execute() {
        persistence.EventStore store = (persistence.EventStore) instance;
        // The cutoff is the current time minus the configured clean-up age. For example, now
        // 100000 with age 60000 gives 40000.
        long cutoff = store.clock.now() - store.config.cleanUpAge;
        SQLiteDatabase database = store.database();
        database.beginTransaction();
        try {
            String[] args = {String.valueOf(cutoff)};
            // Deletes rows strictly older than the cutoff, so an event at 39999 is removed and one
            // at exactly 40000 is kept. The deleted count is returned boxed as an Integer.
            Object deleted = Integer.valueOf(database.delete("events", "timestamp_ms < ?", args));
            // Marked successful before returning, so the finally block commits. If delete throws,
            // endTransaction rolls back instead.
            database.setTransactionSuccessful();
            return deleted;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * instance stays null until setDelegate or the field assigns it.
     */
    public MultiAdapter(int kind, boolean marker) {
        this.kind = kind;
    }

    /**
     * Pairs any kind with a caller-supplied delegate. kind affects only onSuccess and onFailure.
     */
    public MultiAdapter(int kind, Object instance) {
        this.kind = kind;
        this.instance = instance;
    }
}
