package schoolserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Login, session and password endpoints of the replacement school server for tests (not the real
 * school server). Start the server with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class LoginEndpoints {

    static void register(SchoolServer server) {
        server.add("applogin", LoginEndpoints::applogin);
        server.add("apploginsession", LoginEndpoints::apploginsession);
        server.add("loaduserinstitutions", LoginEndpoints::loaduserinstitutions);
        server.add("appupdatepass", LoginEndpoints::appupdatepass);
    }

    /** user, pwd → userinfo; a wrong user or password gets no userinfo (the app's login error). */
    static SchoolServer.Reply applogin(SchoolServer.Request q, SchoolState s) throws Exception {
        JsonObject user = s.row("users", "username", q.param("user"), "password", q.param("pwd"));
        if (user == null) {
            return SchoolServer.Reply.json(obj("statusCode", "401", "statusMessage", "Invalid username or password"));
        }
        return SchoolServer.Reply.json(obj("userinfo", obj(
                "id", user.get("id"),
                "username", str(user, "username"),
                "password", sha256(str(user, "password")),
                "staffid", str(user, "staffid"),
                "hbrnid", str(user, "schoolid"),
                "roleid", str(user, "roleid"),
                "loginmobileno", str(user, "mobile"))));
    }

    /** schoolid → acsess: the school's name and current academic year. */
    static SchoolServer.Reply apploginsession(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> acsess = new ArrayList<>();
        for (JsonObject school : s.rows("schools", "id", q.param("schoolid"))) {
            acsess.add(obj("remarks", str(school, "name"), "schoolid", str(school, "id"),
                    "year", str(school, "year"), "acyearformat", str(school, "acyearformat")));
        }
        return SchoolServer.Reply.json(obj("acsess", arr(acsess)));
    }

    /** contactno (parent mobile), acyear → info: the schools where the parent has children that year. */
    static SchoolServer.Reply loaduserinstitutions(SchoolServer.Request q, SchoolState s) {
        Set<String> schoolIds = new LinkedHashSet<>();
        for (JsonObject student : s.rows("students", "smscontactno", q.param("contactno"))) {
            if (s.row("studentyears", "studentid", str(student, "id"), "year", q.param("acyear")) != null) {
                schoolIds.add(str(student, "schoolid"));
            }
        }
        List<JsonObject> info = new ArrayList<>();
        for (String id : schoolIds) {
            info.add(obj("instituteid", id, "institute", s.field("schools", "id", id, "name")));
        }
        return SchoolServer.Reply.json(obj("info", arr(info)));
    }

    /** password (new), opassword (old), username → the stored password changes. */
    static SchoolServer.Reply appupdatepass(SchoolServer.Request q, SchoolState s) {
        JsonObject user = s.row("users", "username", q.param("username"), "password", q.param("opassword"));
        if (user == null) {
            return SchoolServer.Reply.json(obj("statusCode", "400", "statusMessage", "Invalid username or password"));
        }
        user.addProperty("password", q.param("password"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "Password Updated Successfully"));
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
