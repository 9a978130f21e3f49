package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Student endpoints of the replacement school server for tests (not the real school server).
 * Start the server with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class StudentEndpoints {

    static void register(SchoolServer server) {
        server.add("appgetstudentbysmscontactno", StudentEndpoints::appgetstudentbysmscontactno);
        server.add("appgetallstudentinfo", StudentEndpoints::appgetallstudentinfo);
    }

    /** The class label the app shows, e.g. "5-A". */
    static String classLabel(SchoolState s, String classid, String sectionid) {
        return s.field("classes", "id", classid, "name") + "-" + s.field("sections", "id", sectionid, "name");
    }

    /**
     * smscontactno (parent mobile), acyear, schoolid → the parent's children in that year, of every
     * school (the app keeps those of its school), as studentmasterlist and studlist; statusMessage
     * "error" when there are none.
     */
    static SchoolServer.Reply appgetstudentbysmscontactno(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject student : s.rows("students", "smscontactno", q.param("smscontactno"))) {
            JsonObject yr = s.row("studentyears", "studentid", str(student, "id"), "year", q.param("acyear"));
            if (yr == null) {
                continue;
            }
            String label = classLabel(s, str(yr, "classid"), str(yr, "sectionid"));
            list.add(obj("id", student.get("id"), "name", str(student, "name"), "remarks", label,
                    "admission_no", str(student, "admission_no"), "classsection", label,
                    "schoolid", str(student, "schoolid"),
                    "admissionNo", str(student, "admission_no"), "classsec", label));
        }
        return SchoolServer.Reply.json(obj("statusMessage", list.isEmpty() ? "error" : "success",
                "studentmasterlist", arr(list), "studlist", arr(list)));
    }

    /** id (student), acyear → studdata: studmast (the student) and studyr (class, section, bus plate of that year). */
    static SchoolServer.Reply appgetallstudentinfo(SchoolServer.Request q, SchoolState s) {
        JsonObject student = s.row("students", "id", q.param("id"));
        JsonObject yr = s.row("studentyears", "studentid", q.param("id"), "year", q.param("acyear"));
        if (student == null || yr == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no student"));
        }
        JsonObject studmast = student.deepCopy();
        studmast.add("admissiontoclass", yr.get("classid"));
        studmast.add("classsection", yr.get("sectionid"));
        JsonObject studyr = obj(
                "admissiontoclass", yr.get("classid"),
                "classsection", yr.get("sectionid"),
                "remarks", classLabel(s, str(yr, "classid"), str(yr, "sectionid")),
                "newadmission", str(yr, "newadmission"),
                // the app takes the bus plate number from enteredby
                "enteredby", str(yr, "busplate"),
                "transportstatus", str(yr, "transportstatus"),
                "mess_status", str(yr, "mess_status"),
                "hostel_status", str(yr, "hostel_status"),
                "schoolhouse", str(yr, "schoolhouse"));
        return SchoolServer.Reply.json(obj("studdata", obj("studmast", studmast, "studyr", studyr)));
    }
}
