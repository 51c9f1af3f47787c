/*
 * Orders day-search records newest first by the start time written in each record's time text.
 */
package com.dallatia.smartcam.functions.playback;

import com.dallatia.smartcam.util.DateTimeUtils;

import java.util.Comparator;

final class DaySearchComparator implements Comparator {

    final DaySearchManager manager;

    DaySearchComparator(DaySearchManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object first, Object second) {
        RecordInfo recordInfo1 = (RecordInfo) first;
        RecordInfo recordInfo2 = (RecordInfo) second;
        // The time text is split on " - " and only the part before it, trimmed, is parsed as the
        // start.
        String[] split1 = recordInfo1.getTime().split(" - ");
        long r1 = DateTimeUtils.parseTime(split1[0].trim());
        String[] split2 = recordInfo2.getTime().split(" - ");
        long r2 = DateTimeUtils.parseTime(split2[0].trim());
        // Arguments are swapped, so a later start sorts before an earlier one.
        return Long.compare(r2, r1);
    }
}
