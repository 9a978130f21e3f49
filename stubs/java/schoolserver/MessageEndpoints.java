package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Notification, SMS and voice-message endpoints of the replacement school server for tests (not
 * the real school server). Start the server with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class MessageEndpoints {

    static void register(SchoolServer server) {
        server.add("appnotificationforparent", MessageEndpoints::appnotificationforparent);
        server.add("appgetschoolsms", MessageEndpoints::appgetschoolsms);
        server.add("getvoicemessageinfobyid", MessageEndpoints::getvoicemessageinfobyid);
    }

    /** cid (class), did (section), sid (school) → appNotificationsList: active notifications sent to that class-section. */
    static SchoolServer.Reply appnotificationforparent(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.rows("notifications", "schoolid", q.param("sid"), "active", "Y")) {
            for (JsonElement e : n.getAsJsonArray("targets")) {
                JsonObject target = e.getAsJsonObject();
                if (q.param("cid").equals(str(target, "classid")) && q.param("did").equals(str(target, "sectionid"))) {
                    list.add(obj("id", n.get("id"), "message", str(n, "message"), "schoolid", str(n, "schoolid"),
                            "enteredby", str(n, "enteredby"), "entereddt", str(n, "entereddt"), "active", str(n, "active")));
                    break;
                }
            }
        }
        return SchoolServer.Reply.json(obj("appNotificationsList", arr(list)));
    }

    /** mobileno, schoolid → smslist: the SMS sent to that number. */
    static SchoolServer.Reply appgetschoolsms(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.rows("sms", "mobileno", q.param("mobileno"), "schoolid", q.param("schoolid"))) {
            list.add(obj("id", m.get("id"), "remarks", str(m, "remarks"), "entereddt", str(m, "entereddt"),
                    "referenceno", str(m, "referenceno")));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "smslist", arr(list)));
    }

    /**
     * id (parent mobile), schoolid → the approved voice messages to the parent's children:
     * appschoolvoicemessage[i] is the message of appschoolvoicemessageinfolist[i].
     */
    static SchoolServer.Reply getvoicemessageinfobyid(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> messages = new ArrayList<>();
        List<JsonObject> infos = new ArrayList<>();
        for (JsonObject student : s.rows("students", "smscontactno", q.param("id"), "schoolid", q.param("schoolid"))) {
            for (JsonObject info : s.rows("voiceinfo", "admissionid", str(student, "admission_no"),
                    "schoolid", q.param("schoolid"))) {
                JsonObject m = s.row("voicemessages", "id", str(info, "vmessageid"), "status", "Y");
                if (m == null) {
                    continue;
                }
                messages.add(obj("id", m.get("id"), "msgfrom", str(m, "msgfrom"), "msgdt", str(m, "msgdt"),
                        "fromname", str(m, "fromname"), "schoolid", str(m, "schoolid"), "status", str(m, "status")));
                infos.add(obj("id", info.get("id"), "msgto", str(info, "msgto"), "admissionid", str(info, "admissionid"),
                        "status", str(info, "status"), "vmessageid", info.get("vmessageid"),
                        "classid", info.get("classid"), "divisionid", info.get("sectionid"),
                        "schoolid", str(info, "schoolid")));
            }
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "appschoolvoicemessage", arr(messages),
                "appschoolvoicemessageinfolist", arr(infos)));
    }
}
