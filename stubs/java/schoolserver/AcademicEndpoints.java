package schoolserver;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * a parent's view of each child's school day: academics, timetable, assignments, attendance, exam results, teachers, leave requests.
 */
public class AcademicEndpoints {

    static void register(SchoolServer server) {
    }
}
