package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Notification, SMS and voice-message endpoints of the replacement school server for tests (not
 * the real school server), with the class and section lists their pickers read. Start the server
 * with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class MessageEndpoints {

    static void register(SchoolServer server) {
        server.add("appnotificationforparent", MessageEndpoints::appnotificationforparent);
        server.add("appgetnotificationsbyschoolandyear", MessageEndpoints::appgetnotificationsbyschoolandyear);
        server.add("appnotificationdetailssave", MessageEndpoints::appnotificationdetailssave);
        server.add("updatenotificationbyid", MessageEndpoints::updatenotificationbyid);
        server.add("appgetschoolsms", MessageEndpoints::appgetschoolsms);
        server.add("getvoicemessageinfobyid", MessageEndpoints::getvoicemessageinfobyid);
        server.add("voiceupload", MessageEndpoints::voiceupload);
        server.add("savevoicemessageinfo", MessageEndpoints::savevoicemessageinfo);
        server.add("getvoicedatafrom", MessageEndpoints::getvoicedatafrom);
        server.add("getvoicedataofschool", MessageEndpoints::getvoicedataofschool);
        server.add("getvoicemessageinfobymsgid", MessageEndpoints::getvoicemessageinfobymsgid);
        server.add("updatevoicemessageinfo", MessageEndpoints::updatevoicemessageinfo);
        server.add("voiceupdate", MessageEndpoints::voiceupdate);
        server.add("voicedownload", MessageEndpoints::voicedownload);
    }

    /** One notification as the app's lists read it. */
    static JsonObject notificationRow(JsonObject n) {
        return obj("id", n.get("id"), "message", str(n, "message"), "schoolid", str(n, "schoolid"),
                "enteredby", str(n, "enteredby"), "entereddt", str(n, "entereddt"), "active", str(n, "active"));
    }

    /** The next id of a table: one more than the largest. */
    static long nextId(SchoolState s, String table) {
        long max = 0;
        for (JsonElement e : s.table(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    /**
     * cid (class), did (section), sid (school) → appNotificationsList: active notifications sent to
     * that class-section, newest first.
     */
    static SchoolServer.Reply appnotificationforparent(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.rows("notifications", "schoolid", q.param("sid"), "active", "Y")) {
            for (JsonElement e : n.getAsJsonArray("targets")) {
                JsonObject target = e.getAsJsonObject();
                if (q.param("cid").equals(str(target, "classid")) && q.param("did").equals(str(target, "sectionid"))) {
                    list.add(notificationRow(n));
                    break;
                }
            }
        }
        Collections.reverse(list);
        return SchoolServer.Reply.json(obj("appNotificationsList", arr(list)));
    }

    /** schoolid, year → appNotificationsList: every notification of the school year, active or not, newest first. */
    static SchoolServer.Reply appgetnotificationsbyschoolandyear(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.rows("notifications", "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            list.add(notificationRow(n));
        }
        Collections.reverse(list);
        return SchoolServer.Reply.json(obj("appNotificationsList", arr(list)));
    }

    /**
     * JSON body {appnotifications: {schoolid, message, enteredby, year, active},
     * appnotificationdetailsList: [{classid, divisionid, schoolid, year}]} → stores the notification,
     * dated today, with one target per detail row.
     */
    static SchoolServer.Reply appnotificationdetailssave(SchoolServer.Request q, SchoolState s) {
        JsonObject body = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject n = body.getAsJsonObject("appnotifications");
        JsonArray targets = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("appnotificationdetailsList")) {
            JsonObject d = e.getAsJsonObject();
            targets.add(obj("classid", str(d, "classid"), "sectionid", str(d, "divisionid")));
        }
        long id = nextId(s, "notifications");
        s.table("notifications").add(obj("id", id, "schoolid", str(n, "schoolid"), "year", str(n, "year"),
                "message", str(n, "message"), "enteredby", str(n, "enteredby"),
                "entereddt", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), "active", str(n, "active"),
                "targets", targets));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "Notification Saved", "id", id));
    }

    /** id, stat (Y/N) → sets whether the notification is active. */
    static SchoolServer.Reply updatenotificationbyid(SchoolServer.Request q, SchoolState s) {
        JsonObject n = s.row("notifications", "id", q.param("id"));
        if (n == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no notification"));
        }
        n.addProperty("active", q.param("stat"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "Notification Saved"));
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

    /** One voice message as the app's lists read it. */
    static JsonObject voiceRow(JsonObject m) {
        return obj("id", m.get("id"), "msgfrom", str(m, "msgfrom"), "msgdt", str(m, "msgdt"),
                "fromname", str(m, "fromname"), "schoolid", str(m, "schoolid"), "status", str(m, "status"));
    }

    /** One recipient row of a voice message as the app reads it. */
    static JsonObject voiceInfoRow(JsonObject info) {
        return obj("id", info.get("id"), "msgto", str(info, "msgto"), "admissionid", str(info, "admissionid"),
                "status", str(info, "status"), "vmessageid", info.get("vmessageid"),
                "classid", info.get("classid"), "divisionid", info.get("sectionid"),
                "schoolid", str(info, "schoolid"));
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
                messages.add(voiceRow(m));
                infos.add(voiceInfoRow(info));
            }
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "appschoolvoicemessage", arr(messages),
                "appschoolvoicemessageinfolist", arr(infos)));
    }

    /**
     * Multipart part "voice" (the recording); msgfrom, msgto, fromname, toname, schoolid → stores
     * the message, pending the principal's approval; appschoolvoicemessage.id is its id.
     */
    static SchoolServer.Reply voiceupload(SchoolServer.Request q, SchoolState s) {
        byte[] audio = multipartPart(q, "voice");
        if (audio == null) {
            return SchoolServer.Reply.json(obj("statusCode", "400", "statusMessage", "no voice part"));
        }
        long id = nextId(s, "voicemessages");
        s.table("voicemessages").add(obj("id", id, "schoolid", q.param("schoolid"), "msgfrom", q.param("msgfrom"),
                "msgto", q.param("msgto"), "fromname", q.param("fromname"), "toname", q.param("toname"),
                "msgdt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0", "status", "P",
                "audio", Base64.getEncoder().encodeToString(audio)));
        return SchoolServer.Reply.json(obj("statusCode", "200", "appschoolvoicemessage", obj("id", id)));
    }

    /**
     * mid (message), cid (class), did (section), sid (school), year → one recipient row, new ("Y"),
     * per student studying in that class-section that year.
     */
    static SchoolServer.Reply savevoicemessageinfo(SchoolServer.Request q, SchoolState s) {
        for (JsonObject yr : s.rows("studentyears", "classid", q.param("cid"), "sectionid", q.param("did"),
                "year", q.param("year"), "studying", "Y")) {
            JsonObject student = s.row("students", "id", str(yr, "studentid"), "schoolid", q.param("sid"));
            if (student == null) {
                continue;
            }
            s.table("voiceinfo").add(obj("id", nextId(s, "voiceinfo"), "vmessageid", Long.parseLong(q.param("mid")),
                    "schoolid", q.param("sid"), "year", q.param("year"), "classid", yr.get("classid"),
                    "sectionid", yr.get("sectionid"), "admissionid", str(student, "admission_no"),
                    "msgto", str(student, "name"), "status", "Y"));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "Saved successfully"));
    }

    /** The voice messages of the rows, newest first. */
    static SchoolServer.Reply voiceList(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : rows) {
            list.add(voiceRow(m));
        }
        Collections.reverse(list);
        return SchoolServer.Reply.json(obj("statusCode", "200", "appschoolvoicemessagelist", arr(list)));
    }

    /** msgfrom (staff id) → appschoolvoicemessagelist: the messages that staff member sent. */
    static SchoolServer.Reply getvoicedatafrom(SchoolServer.Request q, SchoolState s) {
        return voiceList(s.rows("voicemessages", "msgfrom", q.param("msgfrom")));
    }

    /** schoolid → appschoolvoicemessagelist: every message of the school, of every status. */
    static SchoolServer.Reply getvoicedataofschool(SchoolServer.Request q, SchoolState s) {
        return voiceList(s.rows("voicemessages", "schoolid", q.param("schoolid")));
    }

    /** vmessageid → appschoolvoicemessageinfolist: the message's recipients and their status. */
    static SchoolServer.Reply getvoicemessageinfobymsgid(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject info : s.rows("voiceinfo", "vmessageid", q.param("vmessageid"))) {
            list.add(voiceInfoRow(info));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "appschoolvoicemessageinfolist", arr(list)));
    }

    /** iid (recipient row), stat (P notified, R heard) → sets the recipient's status. */
    static SchoolServer.Reply updatevoicemessageinfo(SchoolServer.Request q, SchoolState s) {
        JsonObject info = s.row("voiceinfo", "id", q.param("iid"));
        if (info == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no recipient"));
        }
        info.addProperty("status", q.param("stat"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", " Saved successfully"));
    }

    /** id (message), stat (Y approved, R rejected) → sets the message's status. */
    static SchoolServer.Reply voiceupdate(SchoolServer.Request q, SchoolState s) {
        JsonObject m = s.row("voicemessages", "id", q.param("id"));
        if (m == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no voice message"));
        }
        m.addProperty("status", q.param("stat"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "file stat updated"));
    }

    /** id (message) → the recorded audio. */
    static SchoolServer.Reply voicedownload(SchoolServer.Request q, SchoolState s) {
        JsonObject m = s.row("voicemessages", "id", q.param("id"));
        if (m == null || str(m, "audio") == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no voice file"));
        }
        return SchoolServer.Reply.bytes("audio/mpeg", Base64.getDecoder().decode(str(m, "audio")));
    }

    /** The content of the named part of a multipart/form-data body, or null. */
    static byte[] multipartPart(SchoolServer.Request q, String name) {
        int b = q.contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + q.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf(boundary);
        while (at >= 0) {
            int headersEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = body.substring(at, headersEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                return body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next + 2;
        }
        return null;
    }
}
