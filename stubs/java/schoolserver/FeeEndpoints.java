package schoolserver;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * fees, dues, online payment orders, bills and the school store.
 */
public class FeeEndpoints {

    static void register(SchoolServer server) {
    }
}
