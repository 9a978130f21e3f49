package schoolserver;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * administration: fee reports, fee status by class, admissions, transfer certificates and the staff dashboard lists.
 */
public class AdminEndpoints {

    static void register(SchoolServer server) {
    }
}
