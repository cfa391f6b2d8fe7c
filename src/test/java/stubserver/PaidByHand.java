package stubserver;

/**
 * Test code only: marks an order paid in the stand-in's store, as WeChat's payment notice would.
 * The stand-in itself never pays an order.
 */
public class PaidByHand {

    public static void pay(StubServer server, int orderId) {
        synchronized (server.orders) {
            Orders.Order o = server.orders.stored(orderId);
            o.orderStatus = 1;
            o.paymentStatus = 2;
            o.paid = o.created;
        }
    }
}
