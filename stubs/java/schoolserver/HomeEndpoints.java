package schoolserver;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * the role home screens and the session jobs every role shares.
 */
public class HomeEndpoints {

    static void register(SchoolServer server) {
    }
}
