package schoolserver;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * class video links, study material, question papers and their files.
 */
public class MediaEndpoints {

    static void register(SchoolServer server) {
    }
}
