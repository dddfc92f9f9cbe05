/*
 * Runs the Track screen against the test backend and a local DirectionsServer. The Play services
 * map is replaced by a dynamic proxy that records, in markers and routes, every MarkerOptions and
 * PolylineOptions it is given. installMapModule restarts the backend for fresh seed data, points
 * DirectionsFetcher at the directions server through a system property and installs the proxy.
 * removeMapModule resets the map classes' static fields and undoes the rest. Each test places
 * orders through the OrdersJobsTest helpers, opens Track from the menu, and then reads the
 * recorded drawings and the fragment's views. The last test also serves a vehicle image from an
 * in-process HttpServer and counts how often it is fetched.
 */
package com.belnono.app.tracking;

import static com.belnono.app.fragments.OrdersJobsTest.makeDealOrder;
import static com.belnono.app.fragments.OrdersJobsTest.placeOrder;
import static com.belnono.app.fragments.OrdersJobsTest.row;
import static com.belnono.app.fragments.OrdersJobsTest.storedOrder;
import static com.belnono.app.fragments.OrdersJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.OrdersAdapter;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.Order;
import com.belnono.app.tasks.DirectionsFetcher;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzca;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import directions.DirectionsServer;

public class TrackingJobsTest extends BackendTest {
    /**
     * Every MarkerOptions passed as the first argument of any proxied call, in call order, so
     * index 0 is the first marker drawn since the last clear.
     */
    private final List<MarkerOptions> markers = new ArrayList<>();
    /**
     * Filled the same way as markers; an empty or unchanged list after a step shows that the step
     * drew no new route.
     */
    private final List<PolylineOptions> routes = new ArrayList<>();
    private DirectionsServer directions;

    /**
     * Google Play services' map module cannot load here, so the map never becomes ready. This
     * puts a do-nothing module in its place that readies every map at once and notes the markers
     * and routes drawn on it; nothing is rendered.
     */
    @Before
    public void installMapModule() throws Exception {
        stopBackend(); // each test starts from the seed data, with no open orders
        startBackend();
        newClientForThisApplication();
        // DirectionsFetcher is pointed at whatever base URL the server reports, so no fixed port
        // is needed.
        directions = new DirectionsServer(0);
        System.setProperty(DirectionsFetcher.HOST_PROPERTY, directions.getBaseUrl());
        // Every static field of zzca typed zzf receives a zzf proxy, and because interface-typed
        // returns are proxies too, every later map object comes from fake.
        setStatic(zzca.class, zzf.class, fake(zzf.class, null));
    }

    @After
    public void removeMapModule() throws Exception {
        // Each static, non-final field of interface or boolean type in these classes goes back to
        // null or false, so nothing set while the proxy was installed carries into the next test.
        for (Class<?> c : new Class<?>[]{zzca.class, MapsInitializer.class, BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && (f.getType().isInterface() || f.getType() == boolean.class)) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : null);
                }
            }
        }
        System.clearProperty(DirectionsFetcher.HOST_PROPERTY);
        directions.stop();
    }

    /**
     * Matches fields by exact declared type, not assignability, and assigns every field that
     * matches.
     */
    private static void setStatic(Class<?> owner, Class<?> type, Object value) throws Exception {
        for (Field f : owner.getDeclaredFields()) {
            if (f.getType() == type) {
                f.setAccessible(true);
                f.set(null, value);
            }
        }
    }

    /** A do-nothing delegate of the map module; a marker keeps the last position given to it. */
    private Object fake(Class<?> type, LatLng start) {
        // A one-element array lets the handler keep the last LatLng given; it starts as the
        // position the parent call supplied.
        LatLng[] position = {start};
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // at is the starting position of any child proxy this call returns; it is the origin
            // unless a MarkerOptions is passed.
            LatLng at = new LatLng(0, 0);
            if (args != null && args.length > 0) {
                // A zzar argument has zzb called on it during the same call with a new map
                // delegate proxy starting at the origin, so the map is ready immediately.
                if (args[0] instanceof zzar) {
                    ((zzar) args[0]).zzb((IGoogleMapDelegate) fake(IGoogleMapDelegate.class, at));
                } else if (args[0] instanceof MarkerOptions) {
                    markers.add((MarkerOptions) args[0]);
                    // With a marker added at (25.1502, 55.2405), the delegate returned below
                    // reports that position until a LatLng is passed to it.
                    at = ((MarkerOptions) args[0]).getPosition();
                } else if (args[0] instanceof PolylineOptions) {
                    routes.add((PolylineOptions) args[0]);
                } else if (args[0] instanceof LatLng) {
                    // A LatLng argument replaces the stored position that later LatLng-returning
                    // calls on this proxy report.
                    position[0] = (LatLng) args[0];
                }
            }
            // The value returned depends only on the return type, except that getView chooses
            // between the two wrapped objects.
            Class<?> r = method.getReturnType();
            if (r == IObjectWrapper.class) {
                return ObjectWrapper.wrap(method.getName().equals("getView") ? new FrameLayout(RuntimeEnvironment.getApplication()) : new Point());
            } else if (r == LatLng.class) {
                return position[0];
            } else if (r.isInterface()) {
                // Interface returns are new proxies starting at at, so an added marker's delegate
                // knows its options' position.
                return fake(r, at);
            } else if (r == boolean.class) {
                return false;
            } else if (r == int.class) {
                return 0;
            } else if (r == float.class) {
                return 0f;
            }
            return null;
        });
    }

    private static void assertAt(double lat, double lng, LatLng point) {
        // A tolerance of 1e-5 degrees fits the five decimal places the expected coordinates are
        // written with.
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }

    @Test
    public void trackListsOpenOrdersShowsDetailsRouteAndCallsDriver() {
        MainActivity main = logIn();
        Order bike = placeOrder(main, 101, 1, -1);
        Order van = placeOrder(main, 202, 2, -1);
        // Only bike is made a deal order, which is why its detail list has a deal heading plus an
        // "Other" group.
        makeDealOrder(bike.getId());
        chooseMenu(main, "Track");
        TrackOrderFragment track = shown(main, TrackOrderFragment.class);
        View view = track.getView();
        RecyclerView list = view.findViewById(R.id.rv_orders_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // With two orders, the first one is selected by default, so the bottom sheet opens on
        // bike.
        assertEquals(0, OrdersAdapter.selectedPosition);
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals("Order: " + bike.getId(), text(view, R.id.txt_order_number));
        // the deal's heading and item, then "Other" and the item without a deal
        assertEquals(4, ((RecyclerView) view.findViewById(R.id.co_order_list)).getAdapter().getItemCount());
        // The bike driver's last position, the route asked of the stand-in from his first
        // position to the customer, and the destination
        waitUntil(() -> !routes.isEmpty());
        assertAt(25.1502, 55.2405, markers.get(0).getPosition());
        assertAt(25.1421, 55.2310, routes.get(0).getPoints().get(0));
        assertAt(25.2048, 55.2708, routes.get(0).getPoints().get(1));
        assertEquals("Villa 12, Al Wasl Road", markers.get(1).getTitle());
        assertAt(25.2048, 55.2708, markers.get(1).getPosition());

        // Clearing both lists isolates what selecting the second order draws.
        markers.clear();
        routes.clear();
        row(list, 1).findViewById(R.id.cvMain).performClick();
        // Idling runs the updates the selection posted before the bottom sheet is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Order: " + van.getId(), text(view, R.id.txt_order_number));
        // startsWith leaves room for any text that follows the amount.
        assertTrue(text(view, R.id.txt_price).startsWith("AED " + van.getAfterTax()));
        assertEquals("Merchant Name (Saffron Kitchen Restaurant)", text(view, R.id.txt_merchant_name));
        assertEquals("Driver: Rashid Khan", text(view, R.id.txt_driver_name));
        assertEquals("Transportation: Van 1", text(view, R.id.txt_driver_bike));
        assertEquals("Plate No: D 12345", text(view, R.id.txt_driver_plate));
        assertEquals(1 + 1, ((RecyclerView) view.findViewById(R.id.co_order_list)).getAdapter().getItemCount()); // heading and the one line
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.order_status_list)).getAdapter().getItemCount());
        assertAt(25.1190, 55.2001, markers.get(0).getPosition());
        assertTrue(routes.isEmpty());

        view.findViewById(R.id.cvDriverCall).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:509998877", dial.getDataString());

        // the refresh the timer runs every 40 s
        placeOrder(main, 301, 1, -1);
        // The refresh is run directly instead of waiting on the timer, and the third open order
        // must then appear in the list.
        track.new RefreshTask().run();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void trackShowsTheOrderWhenNoCompanyOrCustomerIsStoredAndItHasNoCreateLocation() {
        MainActivity main = logIn();
        Order order = placeOrder(main, 101, 1, -1);
        // Storing "0" as create_latitude gives the order no create location; the next two lines
        // remove the cached companies and the customer preference.
        storedOrder(order.getId()).addProperty("create_latitude", "0");
        new AppRealmStore().clearCompanies();
        PreferencesManager.remove("customer_pref");
        chooseMenu(main, "Track");
        View view = shown(main, TrackOrderFragment.class).getView();
        // Passing only requires that the bottom sheet still shows the order number without any of
        // those three inputs.
        waitUntil(() -> text(view, R.id.txt_order_number).equals("Order: " + order.getId()));
    }

    @Test
    public void refreshMovesTheDriverOfTheChosenOrderWhoseVehicleImageIsFetchedWithoutRedrawingTheRoute() throws Exception {
        byte[] png;
        // Any PNG serves as the vehicle image, so the camera frame resource is reused.
        try (InputStream frame = getClass().getResourceAsStream("/camera/frame.png")) {
            png = frame.readAllBytes();
        }
        AtomicInteger fetched = new AtomicInteger();
        // Binding to loopback on port 0 lets the system choose a free port, which getAddress()
        // reports when the image URL is built.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/van.png", exchange -> {
            // Counting requests shows when and how often the app loads the vehicle image.
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            MainActivity main = logIn();
            placeOrder(main, 101, 1, -1);
            Order van = placeOrder(main, 102, 1, -1);
            // This is the live JSON inside the backend's stored order, so the edits here and below
            // change what the next fetch returns.
            JsonObject driver = storedOrder(van.getId()).getAsJsonObject("deliverBy");
            driver.getAsJsonObject("truck").add("vehicleType", JsonParser.parseString(
                    "{\"id\": 1, \"name\": \"Van\", \"image\": \"http://127.0.0.1:" + images.getAddress().getPort() + "/van.png\"}"));
            chooseMenu(main, "Track");
            TrackOrderFragment track = shown(main, TrackOrderFragment.class);
            RecyclerView list = track.getView().findViewById(R.id.rv_orders_list);
            // Waiting for the first route ensures the initial order's drawing is done before
            // routes is cleared.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && !routes.isEmpty());
            routes.clear();
            row(list, 1).findViewById(R.id.cvMain).performClick();
            // Selecting van must fetch its image once and draw exactly one route.
            waitUntil(() -> routes.size() == 1 && fetched.get() == 1);
            // Advancing the main looper 10 seconds lets delayed work queued by the selection run
            // before the refresh.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            // the driver moves on; the next refresh animates him there along the route drawn once
            driver.getAsJsonArray("driverlogs").add(JsonParser.parseString("{\"latitude\": \"25.1600\", \"longitude\": \"55.2500\"}"));
            track.new RefreshTask().run();
            // The refresh fetches the image a second time, so a count of 2 marks the refresh as
            // handled.
            waitUntil(() -> fetched.get() == 2);
            // driverMarker is private, so reflection reads it; its position comes from the LatLng
            // held by the marker's proxy.
            Field marker = TrackOrderFragment.class.getDeclaredField("driverMarker");
            marker.setAccessible(true);
            // Each poll advances the looper by one second to step the move until the latitude
            // equals 25.16 exactly, the parsed value of "25.1600".
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return ((Marker) get(marker, track)).getPosition().latitude == 25.16;
            });
            assertAt(25.1600, 55.2500, ((Marker) get(marker, track)).getPosition());
            // Still one polyline, so the refresh moved the marker without drawing the route again.
            assertEquals(1, routes.size());
        } finally {
            // stop(0) closes the image server at once, even when an assertion has failed.
            images.stop(0);
        }
    }

    /**
     * Wraps Field.get so the waitUntil lambda need not handle the checked IllegalAccessException;
     * a failure becomes an AssertionError.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
