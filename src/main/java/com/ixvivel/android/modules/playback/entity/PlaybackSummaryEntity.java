/*
 * Holds one summary record: a list of detail messages, each with a time offset in milliseconds,
 * and a summary block with a start offset, an end offset and a total. SummaryData equality and
 * hashing use only its own summaryUniqueKey. Two blocks with different offsets but the same key
 * therefore collapse into one entry in a set or map.
 */
package com.ixvivel.android.modules.playback.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PlaybackSummaryEntity implements BaseEntity
{
    public List<DetailData> detail;
    public SummaryData summary;

    public String summaryUniqueKey;

    public static class DetailData implements BaseEntity
    {
        public String message;
        public String message_id;
        public long time_offset_ms;
    }

    public static class SummaryData implements BaseEntity
    {
        public long end_offset_ms;
        public long start_offset_ms;
        public long total;

        public String summaryUniqueKey;

        @Override
        public boolean equals(Object o)
        {
            if(o instanceof SummaryData)
            {
                // Throws NullPointerException when this key is null. A null key on the other
                // object only yields false.
                return summaryUniqueKey.equals(((SummaryData)o).summaryUniqueKey);
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            // Matches equals because both read only summaryUniqueKey, and both throw when that key
            // is null.
            return summaryUniqueKey.hashCode();
        }

        @Override
        public String toString()
        {
            return "SummaryData{" +
                    "summaryUniqueKey='" + summaryUniqueKey + '\'' +
                    ", start_offset_ms=" + start_offset_ms +
                    ", end_offset_ms=" + end_offset_ms +
                    ", total=" + total +
                    '}';
        }
    }
}
