package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * the role home screens and the session jobs every role shares. Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class HomeEndpoints {

    static void register(SchoolServer server) {
        server.add("getdashboardinfo", HomeEndpoints::getdashboardinfo);
        server.add("appgetnotificationsbyschool", HomeEndpoints::appgetnotificationsbyschool);
        server.add("getappmenu", HomeEndpoints::getappmenu);
    }

    /**
     * schoolid, year → dashboard: students enrolled that year, teaching staff (those with a class
     * to teach that year), the school's other staff, and the fees collected that year.
     */
    static SchoolServer.Reply getdashboardinfo(SchoolServer.Request q, SchoolState s) {
        int students = 0;
        for (JsonObject student : s.rows("students", "schoolid", q.param("schoolid"))) {
            if (s.row("studentyears", "studentid", str(student, "id"), "year", q.param("year")) != null) {
                students++;
            }
        }
        Set<String> teaching = new LinkedHashSet<>();
        for (JsonObject t : s.rows("teaching", "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            teaching.add(str(t, "staffid"));
        }
        int others = 0;
        for (JsonObject staff : s.rows("staff", "schoolid", q.param("schoolid"))) {
            if (!teaching.contains(str(staff, "hempid"))) {
                others++;
            }
        }
        long collection = 0;
        for (JsonObject bill : s.rows("feebills", "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            collection += bill.get("amount").getAsLong();
        }
        return SchoolServer.Reply.json(obj("dashboard", obj("studentcount", String.valueOf(students),
                "teachcount", String.valueOf(teaching.size()), "nonteachcount", String.valueOf(others),
                "collection", String.valueOf(collection))));
    }

    /** schoolid → appNotificationsList: the school's active notifications, newest first ("SGPS" holds the app's release notes). */
    static SchoolServer.Reply appgetnotificationsbyschool(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.rows("notifications", "schoolid", q.param("schoolid"), "active", "Y")) {
            list.add(0, obj("id", n.get("id"), "message", str(n, "message"), "schoolid", str(n, "schoolid"),
                    "enteredby", str(n, "enteredby"), "entereddt", str(n, "entereddt"), "active", str(n, "active")));
        }
        return SchoolServer.Reply.json(obj("appNotificationsList", arr(list)));
    }

    /** roleid → menuList: the drawer entries the role may use. */
    static SchoolServer.Reply getappmenu(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.rows("appmenus", "roleid", q.param("roleid"))) {
            list.add(obj("menu", str(m, "menu")));
        }
        return SchoolServer.Reply.json(obj("menuList", arr(list)));
    }
}
