package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Study-material (gallery) and video-link endpoints of the replacement school server for tests
 * (not the real school server). Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class GalleryEndpoints {

    static void register(SchoolServer server) {
        server.add("getallschoolimagebyschool", GalleryEndpoints::getallschoolimagebyschool);
        server.add("getschoolvideoforschoolstat", GalleryEndpoints::getschoolvideoforschoolstat);
    }

    /** school, year → appSchoolImageGalleryList: the school's study material of that year (status P pending, Y approved). */
    static SchoolServer.Reply getallschoolimagebyschool(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : s.rows("gallery", "schoolid", q.param("school"), "year", q.param("year"))) {
            list.add(obj("id", g.get("id"), "category", str(g, "category"), "status", str(g, "status"),
                    "title", str(g, "title"), "userid", str(g, "userid"), "username", str(g, "username"),
                    "schoolid", str(g, "schoolid"), "year", str(g, "year"), "uploaddt", str(g, "uploaddt")));
        }
        return SchoolServer.Reply.json(obj("appSchoolImageGalleryList", arr(list)));
    }

    /** schoolid, ayear → statusMessage "Approved <n> -- Not Approved <m>" over the school's video links. */
    static SchoolServer.Reply getschoolvideoforschoolstat(SchoolServer.Request q, SchoolState s) {
        int approved = s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("ayear"), "active", "Y").size();
        int pending = s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("ayear"), "active", "N").size();
        return SchoolServer.Reply.json(obj("statusCode", "200",
                "statusMessage", "Approved " + approved + " -- Not Approved " + pending));
    }
}
