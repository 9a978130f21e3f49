package schoolserver;

import com.google.gson.JsonObject;

import static schoolserver.SchoolState.str;

/**
 * The bus-tracker endpoint (host erp.tracking.example) of the replacement school server for tests
 * (not the real school server or tracker). Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class BusTrackerEndpoints {

    static void register(SchoolServer server) {
        server.add("sendvehicleapi", BusTrackerEndpoints::sendvehicleapi);
    }

    /** paramvalue (plate number) → XML snapshot of the vehicle; an empty snapshot for an unknown plate. */
    static SchoolServer.Reply sendvehicleapi(SchoolServer.Request q, SchoolState s) {
        JsonObject v = s.row("vehicles", "platenumber", q.param("paramvalue"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vehiclesnapshot>");
        if (v != null) {
            xml.append("<vehicleName>").append(str(v, "vehiclename")).append("</vehicleName>")
                    .append("<plateNumber>").append(str(v, "platenumber")).append("</plateNumber>")
                    .append("<latitude>").append(str(v, "latitude")).append("</latitude>")
                    .append("<longitude>").append(str(v, "longitude")).append("</longitude>");
        }
        xml.append("</vehiclesnapshot>\n");
        return SchoolServer.Reply.text("application/xml; charset=utf-8", xml.toString());
    }
}
