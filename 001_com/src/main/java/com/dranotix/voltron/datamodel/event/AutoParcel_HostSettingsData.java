/*
 * Holds an event's host settings (two ticket-ready offsets, a series-master flag and an event
 * type) as an immutable value. It supports value equality, hashing, a readable string form and
 * Android Parcel round-tripping. writeToParcel and the Parcel constructor must handle the four
 * fields in the same order. The nested Builder collects values, either one setter at a time or
 * copied from an existing instance, and build() hands them to the private constructor.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

/**
 * All fields are final and have no setters, so an instance never changes after construction.
 */
final class AutoParcel_HostSettingsData extends HostSettingsData {

    private final int ticketsReadyOffset;
    private final int ticketsReadyOffsetMobileOverride;
    private final boolean seriesMaster;
    private final String eventType;

    private AutoParcel_HostSettingsData(
            int ticketsReadyOffset,
            int ticketsReadyOffsetMobileOverride,
            boolean seriesMaster,
            String eventType) {
        this.ticketsReadyOffset = ticketsReadyOffset;
        this.ticketsReadyOffsetMobileOverride = ticketsReadyOffsetMobileOverride;
        this.seriesMaster = seriesMaster;
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        return "HostSettingsData{"
                + "ticketsReadyOffset=" + ticketsReadyOffset + ", "
                + "ticketsReadyOffsetMobileOverride=" + ticketsReadyOffsetMobileOverride + ", "
                + "seriesMaster=" + seriesMaster + ", "
                + "eventType=" + eventType
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any HostSettingsData counts, not just this class, and is compared through its accessors,
        // so another implementation with the same four values is equal.
        if (o instanceof HostSettingsData) {
            HostSettingsData that = (HostSettingsData) o;
            // eventType is compared null-safely: two null types are equal, and a null never equals
            // a non-null.
            return (this.ticketsReadyOffset == that.ticketsReadyOffset())
                    && (this.ticketsReadyOffsetMobileOverride == that.ticketsReadyOffsetMobileOverride())
                    && (this.seriesMaster == that.seriesMaster())
                    && (this.eventType == null ? that.eventType() == null : this.eventType.equals(that.eventType()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in by multiplying by 1000003 and then XOR-ing in the field, with int
        // overflow wrapping. For example, ticketsReadyOffset 3 turns the first product 1000003
        // into 1000003 ^ 3 = 1000000.
        int h = 1;
        h *= 1000003;
        h ^= this.ticketsReadyOffset;
        h *= 1000003;
        h ^= this.ticketsReadyOffsetMobileOverride;
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        h ^= this.seriesMaster ? 1231 : 1237;
        h *= 1000003;
        h ^= (eventType == null) ? 0 : this.eventType.hashCode();
        return h;
    }

    // Parcelable implementation

    public static final Parcelable.Creator<AutoParcel_HostSettingsData> CREATOR = new Parcelable.Creator<AutoParcel_HostSettingsData>() {
      
        @Override
        public AutoParcel_HostSettingsData createFromParcel(Parcel in) {
      return new AutoParcel_HostSettingsData(in);
        }
      
        @Override
        public AutoParcel_HostSettingsData[] newArray(int size) {
      return new AutoParcel_HostSettingsData[size];
        }
    };

    /**
     * Passed to readValue so the Parcel can resolve the classes of the values it reads back.
     */
    private static final ClassLoader CL = AutoParcel_HostSettingsData.class.getClassLoader();

    /**
     * Reads the values in the order writeToParcel wrote them, and the casts unbox them into the
     * int and boolean parameters. A parcel written in a different order would fail with a
     * ClassCastException.
     */
    private AutoParcel_HostSettingsData(Parcel in) {
        this(
              (Integer) in.readValue(CL),
              (Integer) in.readValue(CL),
              (Boolean) in.readValue(CL),
              (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so a null eventType round-trips as null.
        dest.writeValue(ticketsReadyOffset);
        dest.writeValue(ticketsReadyOffsetMobileOverride);
        dest.writeValue(seriesMaster);
        dest.writeValue(eventType);
    }

    @Override
    public int describeContents() {
      // Returns 0 because no field holds a file descriptor.
      return 0;
    }
    @Override
    public String eventType() {
        return eventType;
    }
    @Override
    public boolean seriesMaster() {
        return seriesMaster;
    }
    @Override
    public int ticketsReadyOffset() {
        return ticketsReadyOffset;
    }
    @Override
    public int ticketsReadyOffsetMobileOverride() {
        return ticketsReadyOffsetMobileOverride;
    }

    /**
     * Mutable and not thread-safe, and each setter returns this for chaining. A field that is
     * never set is built with its Java default: 0, false or null.
     */
    static final class Builder extends HostSettingsData.Builder {
        private int ticketsReadyOffset;
        private int ticketsReadyOffsetMobileOverride;
        private boolean seriesMaster;
        private String eventType;
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Copies all four values from source, so a caller can change one field and build a
         * modified copy.
         */
        Builder(HostSettingsData source) {
            ticketsReadyOffset(source.ticketsReadyOffset());
            ticketsReadyOffsetMobileOverride(source.ticketsReadyOffsetMobileOverride());
            seriesMaster(source.seriesMaster());
            eventType(source.eventType());
        }
        @Override
        public HostSettingsData.Builder ticketsReadyOffset(int ticketsReadyOffset) {
            this.ticketsReadyOffset = ticketsReadyOffset;
            return this;
        }
        @Override
        public HostSettingsData.Builder ticketsReadyOffsetMobileOverride(int ticketsReadyOffsetMobileOverride) {
            this.ticketsReadyOffsetMobileOverride = ticketsReadyOffsetMobileOverride;
            return this;
        }
        @Override
        public HostSettingsData.Builder seriesMaster(boolean seriesMaster) {
            this.seriesMaster = seriesMaster;
            return this;
        }
        @Override
        public HostSettingsData.Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }
        @Override
        public HostSettingsData build() {
            if (this.set$.cardinality() < 0) {
                StringBuilder missing = new StringBuilder();
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_HostSettingsData(
                    this.ticketsReadyOffset,
                    this.ticketsReadyOffsetMobileOverride,
                    this.seriesMaster,
                    this.eventType);
        }
    }
}
