/*
 * Runs the app's log-in and ApiClient calls against the backend and checks the replies. Each reply
 * is caught by a Reply, whose await() drives the main looper until the callback fires. Replies are
 * inspected for success, data and message, and some are chained: a created order is filled, then
 * found among the customer's items.
 */
package com.belnono.app.database.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.AppInitializer;
import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.models.ComplaintsData;
import com.belnono.app.models.ComplaintsDataObject;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.dto.LoginDTO;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.models.local.CustomerItemResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** The app's client against the server's stand-in, started on a free loopback port. */
public class ApiClientTest extends BackendTest {
    /**
     * A wrong password must give success false, no data and the server's message. Then the shared
     * signIn() must return customer 1.
     */
    @Test
    public void logsInWithTheRightPasswordOnly() {
        Reply<Customer> wrong = new Reply<>();
        AppInitializer.login(new LoginDTO("sara", "not-her-password"), wrong);
        wrong.await();
        assertFalse(wrong.success);
        assertNull(wrong.data);
        assertEquals("Invalid username or password", wrong.message);

        Customer customer = signIn();
        assertEquals(1, customer.getId());
        assertEquals("Sara Ahmed", customer.getName());
    }

    @Test
    public void findsACreatedOrderInTheCustomersItems() {
        Customer customer = signIn();
        ApiClient client = new ApiClient(RuntimeEnvironment.getApplication());
        Reply<Order> created = new Reply<>();
        client.createOrder(false, customer, created);
        created.await();
        // created.message serves as the assertion message, so a failure shows the server's reason.
        assertTrue(created.message, created.success);

        OrderDTO dto = new OrderDTO();
        OrderItemDTO item = new OrderItemDTO();
        item.setProductId(101);
        item.setQuantity(2);
        // Two units of product 101 at merchant 1 go into the DTO that is sent for the created
        // order.
        dto.getItems().add(item);
        dto.setMerchant_id(1);
        Reply<Order> placed = new Reply<>();
        client.sendOrder(dto, created.data, placed);
        placed.await();
        // 2 x 32.00, 5% tax and the merchant's 7.00 delivery
        assertEquals(74.2, placed.data.getAfterTax(), 0.001);

        Reply<CustomerItemResponse> items = new Reply<>();
        // The range is wide enough for any order date, so the new order must appear among the
        // scheduled ones.
        client.getCustomerItems("2000-01-01", "2999-12-31", items);
        items.await();
        boolean found = false;
        for (Order order : items.data.getScheduled_orders()) {
            // |= keeps found true once any order matches both the id and the total that sendOrder
            // returned.
            found |= order.getId() == created.data.getId() && order.getAfterTax() == placed.data.getAfterTax();
        }
        assertTrue(found);
    }

    @Test
    public void listsAFiledComplaint() {
        signIn();
        ApiClient client = new ApiClient(RuntimeEnvironment.getApplication());
        Reply<Object> filed = new Reply<>();
        client.createComplaint("TRK000001", "The food came cold", 1, filed);
        filed.await();
        assertTrue(filed.message, filed.success);

        Reply<ComplaintsDataObject> listed = new Reply<>();
        client.getComplaints(listed);
        listed.await();
        // The newly filed complaint is expected last in the list.
        ComplaintsData complaint = listed.data.getData().get(listed.data.getData().size() - 1);
        assertEquals("The food came cold", complaint.getDetails());
        assertEquals("Late delivery", complaint.getComplaint_type().getName());
    }

    private static Customer signIn() {
        Reply<Customer> reply = new Reply<>();
        AppInitializer.login(new LoginDTO("sara", "secret123"), reply);
        reply.await();
        assertTrue(reply.message, reply.success);
        return reply.data;
    }

    /** Catches a reply; replies are posted to the main looper, which await() runs. */
    private static class Reply<T> implements ApiCallback<T> {
        /**
         * Written by onResult() and then read by the test; done marks that a reply arrived, even a
         * failed one.
         */
        T data;
        boolean success;
        String message;
        boolean done;

        @Override
        public void onResult(T data, boolean success, String message) {
            this.data = data;
            this.success = success;
            this.message = message;
            done = true;
        }

        /**
         * Waits at most 10 seconds, idling the main looper every 5 ms so posted replies can run.
         * An interrupt becomes a test failure, and a missing reply fails with the message below.
         */
        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no reply within 10s", done);
        }
    }
}
