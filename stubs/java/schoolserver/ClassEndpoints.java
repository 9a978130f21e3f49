package schoolserver;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * the staff's class jobs: class lists, attendance, absentees, assignments, exams and marks.
 */
public class ClassEndpoints {

    static void register(SchoolServer server) {
    }
}
