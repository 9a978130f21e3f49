package com.synetix.sgps.model;

import java.util.List;

/**
 * Wraps a class's attendance rows for appstdattsave. Gson sends it as {"attendance":[...]}.
 */
public class AttendanceSave {
    /**
     * Null until setAttendance runs. The list passed in is stored as is, not copied.
     */
    List<AttendanceMaster> attendance;

    public void setAttendance(List<AttendanceMaster> attendance) {
        this.attendance = attendance;
    }
}
