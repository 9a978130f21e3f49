package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * the staff's class jobs: attendance, absentees, assignments, exams and marks (the class and
 * pupil lists come from SchoolEndpoints and AdminEndpoints). The parents' screens read the same
 * attendance, assignments, exams and approved marks (AcademicEndpoints).
 * The tables they read and write are described at the top of stubs/data/seed-classes.json.
 * Start the server with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class ClassEndpoints {

    /** Dates the app sends (d/M/yyyy, padded or not). */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");

    static void register(SchoolServer server) {
        server.add("appattendanceclassdetails", ClassEndpoints::appattendanceclassdetails);
        server.add("appattendanceschooldetails", ClassEndpoints::appattendanceschooldetails);
        server.add("appstdattsave", ClassEndpoints::appstdattsave);
        server.add("appgetassignmentofteacher", ClassEndpoints::appgetassignmentofteacher);
        server.add("appgetassignmentinclass", ClassEndpoints::appgetassignmentinclass);
        server.add("listassnmentwithclassdiv", ClassEndpoints::listassnmentwithclassdiv);
        server.add("appgetacademicterm", ClassEndpoints::appgetacademicterm);
        server.add("getsubjforstudmrkinfo", ClassEndpoints::getsubjforstudmrkinfo);
        server.add("displayexamoutofmarks", ClassEndpoints::displayexamoutofmarks);
        server.add("displaygradeforexammark", ClassEndpoints::displaygradeforexammark);
        server.add("liststudentsmarkinfo", ClassEndpoints::liststudentsmarkinfo);
        server.add("exammarksave", ClassEndpoints::exammarksave);
        server.add("getExamResultsOfClassBySubject", ClassEndpoints::getExamResultsOfClassBySubject);
        server.add("examresultnotapproved", ClassEndpoints::examresultnotapproved);
    }

    // ---------------------------------------------------------------- attendance

    /** An attendance row as the app reads it (attdata). */
    private static JsonObject attendanceRow(SchoolState s, JsonObject a) {
        String section = s.field("sections", "id", str(a, "sectionid"), "name");
        return obj("id", a.get("id"),
                "name", s.field("students", "id", str(a, "studentid"), "name"),
                "admission_no", str(a, "admission_no"),
                "classname", s.field("classes", "id", str(a, "classid"), "name"),
                "division", section, "sectionname", section,
                "academicyear", str(a, "year"),
                "attstatus", str(a, "attstatus"), "attdate", str(a, "attdate"));
    }

    /** The rows of the attendance table matching the fields, dated fromdt to todt (d/M/yyyy). */
    private static List<JsonObject> attendanceBetween(SchoolState s, String fromdt, String todt, String... fieldValues) {
        LocalDate from = LocalDate.parse(fromdt, APP_DATE);
        LocalDate to = LocalDate.parse(todt, APP_DATE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : s.rows("attendance", fieldValues)) {
            LocalDate day = LocalDate.parse(str(a, "attdate"));
            if (!day.isBefore(from) && !day.isAfter(to)) {
                found.add(a);
            }
        }
        return found;
    }

    /**
     * schoolid, acyear, classid, section (division id), fromdt, todt → attdata: every pupil's
     * attendance of the class-division on those days, present and absent.
     */
    static SchoolServer.Reply appattendanceclassdetails(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : attendanceBetween(s, q.param("fromdt"), q.param("todt"), "schoolid", q.param("schoolid"),
                "year", q.param("acyear"), "classid", q.param("classid"), "sectionid", q.param("section"))) {
            list.add(attendanceRow(s, a));
        }
        return SchoolServer.Reply.json(obj("attdata", arr(list)));
    }

    /**
     * schoolid, acyear, fromdt, todt → attdata: the absentees of the whole school on those days;
     * statusCode 404 and no attdata when there are none.
     */
    static SchoolServer.Reply appattendanceschooldetails(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : attendanceBetween(s, q.param("fromdt"), q.param("todt"), "schoolid", q.param("schoolid"),
                "year", q.param("acyear"), "attstatus", "Absent")) {
            list.add(attendanceRow(s, a));
        }
        if (list.isEmpty()) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "No absent students"));
        }
        return SchoolServer.Reply.json(obj("attdata", arr(list)));
    }

    /**
     * JSON body {"attendance":[{id, schoolid, academicyear, admissionNo, attstatus (A | P),
     * enteredby, classid, division, latepresent}]} → stores each pupil's attendance of today: the
     * row of that id when id is set, else the pupil's row of today (new when there is none).
     */
    static SchoolServer.Reply appstdattsave(SchoolServer.Request q, SchoolState s) {
        JsonObject body = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String today = LocalDate.now().toString();
        for (JsonElement e : body.getAsJsonArray("attendance")) {
            JsonObject in = e.getAsJsonObject();
            String admissionNo = str(in, "admissionNo");
            JsonObject row = null;
            if (in.has("id") && in.get("id").getAsInt() > 0) {
                row = s.row("attendance", "id", str(in, "id"));
            }
            if (row == null) {
                row = s.row("attendance", "schoolid", str(in, "schoolid"), "admission_no", admissionNo, "attdate", today);
            }
            if (row == null) {
                row = obj("id", nextId(s, "attendance"), "schoolid", str(in, "schoolid"), "year", str(in, "academicyear"),
                        "classid", in.get("classid").getAsInt(), "sectionid", in.get("division").getAsInt(),
                        "studentid", s.row("students", "admission_no", admissionNo, "schoolid", str(in, "schoolid")).get("id"),
                        "admission_no", admissionNo, "attdate", today);
                s.table("attendance").add(row);
            }
            row.addProperty("attstatus", "A".equals(str(in, "attstatus")) ? "Absent" : "Present");
            row.addProperty("enteredby", str(in, "enteredby"));
            row.addProperty("latepresent", str(in, "latepresent"));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "Attendance saved"));
    }

    // ---------------------------------------------------------------- assignments

    /** "<class>-<division>" of a row with classid and sectionid. */
    private static String label(SchoolState s, JsonObject row) {
        return StudentEndpoints.classLabel(s, str(row, "classid"), str(row, "sectionid"));
    }

    /** An assignment row with the keys the app reads. */
    private static JsonObject assignmentRow(SchoolState s, JsonObject a, String classKey, Object classValue) {
        return obj("id", a.get("id"), "title", str(a, "title"), "description", str(a, "description"),
                "subject", s.field("subjects", "id", str(a, "subjectid"), "name"),
                "assgmntdt", str(a, "assgmntdt"), "submitdt", str(a, "submitdt"), "entereddt", str(a, "entereddt"),
                classKey, classValue);
    }

    /** sid, year, staffid → assignmentlist: the assignments the teacher set; classid is the class label. */
    static SchoolServer.Reply appgetassignmentofteacher(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.rows("assignments", "schoolid", q.param("sid"), "year", q.param("year"),
                "staffid", q.param("staffid"))) {
            list.add(assignmentRow(s, a, "classid", label(s, a)));
        }
        return SchoolServer.Reply.json(obj("assignmentlist", arr(list)));
    }

    /** cid, did, sid, yer → assignmentlist: the assignments of the class-division. */
    static SchoolServer.Reply appgetassignmentinclass(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.rows("assignments", "schoolid", q.param("sid"), "year", q.param("yer"),
                "classid", q.param("cid"), "sectionid", q.param("did"))) {
            list.add(assignmentRow(s, a, "classid", a.get("classid")));
        }
        return SchoolServer.Reply.json(obj("assignmentlist", arr(list)));
    }

    /** schoolid, year, classid, division → assignsinfo: the assignments of the class-division. */
    static SchoolServer.Reply listassnmentwithclassdiv(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.rows("assignments", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "classid", q.param("classid"), "sectionid", q.param("division"))) {
            list.add(assignmentRow(s, a, "classid", a.get("classid")));
        }
        return SchoolServer.Reply.json(obj("assignsinfo", arr(list)));
    }

    // ---------------------------------------------------------------- exams and marks

    /** The fields whose parameter was sent, as name/value pairs for rows(...); empty ones match all. */
    private static String[] sent(String... fieldValues) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < fieldValues.length; i += 2) {
            if (fieldValues[i + 1] != null && !fieldValues[i + 1].isEmpty()) {
                out.add(fieldValues[i]);
                out.add(fieldValues[i + 1]);
            }
        }
        return out.toArray(new String[0]);
    }

    /** schoolid, year → acterm: the exams (terms) of the year; every year when year is not sent. */
    static SchoolServer.Reply appgetacademicterm(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : s.rows("exams", sent("schoolid", q.param("schoolid"), "year", q.param("year")))) {
            list.add(obj("id", e.get("id"), "termname", str(e, "termname"), "termstartdate", str(e, "termstartdate"),
                    "termenddate", str(e, "termenddate"), "schoolid", str(e, "schoolid")));
        }
        return SchoolServer.Reply.json(obj("acterm", arr(list)));
    }

    /** schoolid, classid, division (name), examid, year → commonlists: the subjects of the exam in the class. */
    static SchoolServer.Reply getsubjforstudmrkinfo(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.rows("exammaxmarks", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "examid", q.param("examid"), "classid", q.param("classid"))) {
            list.add(obj("id", m.get("subjectid"), "description", s.field("subjects", "id", str(m, "subjectid"), "name")));
        }
        return SchoolServer.Reply.json(obj("commonlists", arr(list)));
    }

    /** The exammaxmarks row of the request's exam, class and subject, or null. */
    private static JsonObject maxMarks(SchoolServer.Request q, SchoolState s) {
        return s.row("exammaxmarks", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "examid", q.param("examid"), "classid", q.param("classid"), "subjectid", q.param("subjectid"));
    }

    /**
     * schoolid, year, classid, division, examid, subjectid → commonlists[0].description: the
     * maximum mark of the subject in that exam; an empty list when the exam has no such subject.
     */
    static SchoolServer.Reply displayexamoutofmarks(SchoolServer.Request q, SchoolState s) {
        JsonObject max = maxMarks(q, s);
        List<JsonObject> list = new ArrayList<>();
        if (max != null) {
            list.add(obj("description", str(max, "maxmarks")));
        }
        return SchoolServer.Reply.json(obj("statusMessage", max == null ? "no data" : "success", "commonlists", arr(list)));
    }

    /** The grade of a mark out of a maximum on the school's scale: the band with the highest minpercent reached. */
    static String grade(SchoolState s, String schoolid, double mark, double max) {
        double percent = mark * 100 / max;
        String grade = null;
        double best = -1;
        for (JsonObject band : s.rows("gradebands", "schoolid", schoolid)) {
            double min = band.get("minpercent").getAsDouble();
            if (percent >= min && min > best) {
                best = min;
                grade = str(band, "grade");
            }
        }
        return grade;
    }

    /**
     * schoolid, year, classid, division, examid, subjectid, mark → commonlists[0].description: the
     * mark's grade; statusMessage "error" and no grade when the mark is not a number or the
     * subject has no maximum.
     */
    static SchoolServer.Reply displaygradeforexammark(SchoolServer.Request q, SchoolState s) {
        JsonObject max = maxMarks(q, s);
        List<JsonObject> list = new ArrayList<>();
        if (max != null && q.param("mark").matches("\\d+(\\.\\d+)?")) {
            String grade = grade(s, q.param("schoolid"), Double.parseDouble(q.param("mark")),
                    Double.parseDouble(str(max, "maxmarks")));
            if (grade != null) {
                list.add(obj("description", grade));
            }
        }
        return SchoolServer.Reply.json(obj("statusMessage", list.isEmpty() ? "error" : "success", "commonlists", arr(list)));
    }

    /**
     * examid, classid, subjectid, divisionid, schoolid, activeyear → markinfo: one row per pupil
     * of the class-division that year, with the stored mark (exammarkid, marks, grade,
     * enteredby, approve) when there is one, else those keys empty.
     */
    static SchoolServer.Reply liststudentsmarkinfo(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject yr : s.rows("studentyears", "classid", q.param("classid"), "sectionid", q.param("divisionid"),
                "year", q.param("activeyear"))) {
            JsonObject student = s.row("students", "id", str(yr, "studentid"), "schoolid", q.param("schoolid"));
            if (student == null) {
                continue;
            }
            JsonObject mark = s.row("exammarks", "schoolid", q.param("schoolid"), "year", q.param("activeyear"),
                    "examid", q.param("examid"), "classid", q.param("classid"), "sectionid", q.param("divisionid"),
                    "subjectid", q.param("subjectid"), "admission_no", str(student, "admission_no"));
            list.add(obj("id", student.get("id"),
                    "exammarkid", mark == null ? "" : str(mark, "id"),
                    "admission_no", str(student, "admission_no"), "studentname", str(student, "name"),
                    "marks", mark == null ? "" : str(mark, "marks"),
                    "grade", mark == null ? "" : str(mark, "grade"),
                    "enteredby", mark == null ? "" : str(mark, "enteredby"),
                    "approve", mark == null ? "" : str(mark, "approve"),
                    "seclan", ""));
        }
        return SchoolServer.Reply.json(obj("markinfo", arr(list)));
    }

    /**
     * JSON body [{id?, exam, admission_no, classid, classsection, subject, marks, grade, schoolid,
     * enteredby, year, entereddate, approve?, approvedby?}] → stores each mark: the row of that id
     * when id is set, else the pupil's row of that exam and subject (new when there is none);
     * approve "Y" approves it.
     */
    static SchoolServer.Reply exammarksave(SchoolServer.Request q, SchoolState s) {
        JsonArray body = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : body) {
            JsonObject in = e.getAsJsonObject();
            JsonObject row = null;
            if (str(in, "id") != null && !str(in, "id").isEmpty()) {
                row = s.row("exammarks", "id", str(in, "id"));
            }
            if (row == null) {
                row = s.row("exammarks", "schoolid", str(in, "schoolid"), "year", str(in, "year"),
                        "examid", str(in, "exam"), "classid", str(in, "classid"), "sectionid", str(in, "classsection"),
                        "subjectid", str(in, "subject"), "admission_no", str(in, "admission_no"));
            }
            if (row == null) {
                row = obj("id", nextId(s, "exammarks"), "schoolid", str(in, "schoolid"), "year", str(in, "year"),
                        "examid", Integer.parseInt(str(in, "exam")), "classid", Integer.parseInt(str(in, "classid")),
                        "sectionid", Integer.parseInt(str(in, "classsection")), "subjectid", Integer.parseInt(str(in, "subject")),
                        "admission_no", str(in, "admission_no"), "approve", "N", "approvedby", null);
                s.table("exammarks").add(row);
            }
            row.addProperty("marks", str(in, "marks"));
            row.addProperty("grade", str(in, "grade"));
            row.addProperty("enteredby", str(in, "enteredby"));
            row.addProperty("entereddate", str(in, "entereddate"));
            if ("Y".equals(str(in, "approve"))) {
                row.addProperty("approve", "Y");
                row.addProperty("approvedby", str(in, "approvedby"));
            }
        }
        return SchoolServer.Reply.json(obj("status", "success"));
    }

    /** The stored marks of the exam, class-division and subject (any of them not sent matches all) with that approval. */
    private static SchoolServer.Reply resultsOfClass(SchoolServer.Request q, SchoolState s, boolean approved) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.rows("exammarks", sent("schoolid", q.param("schoolid"), "year", q.param("year"),
                "classid", q.param("cid"), "sectionid", q.param("did"), "subjectid", q.param("subj"),
                "examid", q.param("exam")))) {
            if ("Y".equals(str(m, "approve")) == approved) {
                list.add(obj("id", m.get("id"), "admissionno", str(m, "admission_no"),
                        "marks", str(m, "marks"), "grade", str(m, "grade")));
            }
        }
        return SchoolServer.Reply.json(obj("resultlist", arr(list)));
    }

    /** schoolid, year, cid, did, subj, exam → resultlist: the approved marks (admissionno, marks, grade). */
    static SchoolServer.Reply getExamResultsOfClassBySubject(SchoolServer.Request q, SchoolState s) {
        return resultsOfClass(q, s, true);
    }

    /** schoolid, year, cid, did, subj, exam → resultlist: the marks not yet approved. */
    static SchoolServer.Reply examresultnotapproved(SchoolServer.Request q, SchoolState s) {
        return resultsOfClass(q, s, false);
    }

    /** One more than the highest id of the table. */
    private static int nextId(SchoolState s, String table) {
        int max = 0;
        for (JsonElement e : s.table(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }
}
