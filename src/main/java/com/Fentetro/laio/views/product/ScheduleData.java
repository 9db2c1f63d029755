package com.fentetro.laio.views.product;

import java.util.List;

/**
 * The appointments of a timetable day (fastjson bean over the 10339 reply), read for their
 * TrainType. ProductProtos.SyllabusDetailRes parses the same reply with getters.
 */
public class ScheduleData {
    public List<Appoint> AppointList;

    public static class Appoint {
        public int TrainType;
    }
}
