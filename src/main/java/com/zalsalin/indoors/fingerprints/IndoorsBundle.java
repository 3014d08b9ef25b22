/*
 * Describes a site's fingerprint bundle as Wire protocol-buffer messages nested four levels deep.
 * The bundle holds one LevelBundle per level. Each level holds two GridSystem grids and one ApData
 * per transmitter, and each ApData holds one ApMacroCellInfo per macro cell. Every message is
 * immutable once built: the public constructor takes the field values, and each nested Builder
 * gathers them through chained setters before build() passes the builder to the private
 * constructor. Equality compares every field, and each hash is computed once and cached in the
 * field that Message provides.
 */
package com.zalsalin.indoors.fingerprints;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.FLOAT;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.SINT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.PACKED;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * The fingerprint bundle ("nibundle") of a site, as the server sends it (protocol buffers,
 * Wire 1.x message): for each level its grids, its trained cells and, per transmitter,
 * the signal statistics of every macro cell where it was heard.
 */
public final class IndoorsBundle extends Message {
  /**
   * Wire 1.x messages are Serializable; this explicit value fixes the serialized form's version
   * instead of letting Java derive it from the class's members.
   */
  private static final long serialVersionUID = 0L;

  /**
   * The decoder matches tag 1 against the encoded bytes, and each occurrence of it adds one
   * LevelBundle in the order it arrives. Changing a tag number stops bundles already encoded with
   * the old number from being read into this field.
   */
  @ProtoField(tag = 1, label = REPEATED, messageType = LevelBundle.class)
  public final List<LevelBundle> levelBundle;

  public IndoorsBundle(List<LevelBundle> levelBundle) {
    // The list is held through Wire's immutableCopyOf, so later changes to the caller's list or to
    // a builder's list do not show through this field.
    this.levelBundle = immutableCopyOf(levelBundle);
  }

  private IndoorsBundle(Builder builder) {
    this(builder.levelBundle);
    // setBuilder carries over what the builder holds beyond the declared fields, such as tags the
    // decoder read but this class does not declare, so they are not lost.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IndoorsBundle)) return false;
    // Only the one list is compared, through List.equals, which compares the LevelBundles pairwise
    // in order.
    return equals(levelBundle, ((IndoorsBundle) other).levelBundle);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field uses 0 to mean "not yet computed": the first call stores the
    // list's hash and later calls return it. A null list hashes as 1.
    int result = hashCode;
    return result != 0 ? result : (hashCode = levelBundle != null ? levelBundle.hashCode() : 1);
  }

  public static final class Builder extends Message.Builder<IndoorsBundle> {

    public List<LevelBundle> levelBundle;

    public Builder() {
    }

    public Builder levelBundle(List<LevelBundle> levelBundle) {
      // Wire's checkForNulls checks the list for null elements; the list is kept as passed until
      // build() copies it.
      this.levelBundle = checkForNulls(levelBundle);
      return this;
    }

    @Override
    public IndoorsBundle build() {
      return new IndoorsBundle(this);
    }
  }

  /**
   * One level: a 1 m base grid and a coarser macro grid over the same area, the base and macro
   * cells that have training data, the transmitters heard ({@link ApData}), and a bit set
   * (one bit per base cell, lowest bit first) of the cells where a position is allowed.
   */
  public static final class LevelBundle extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * Boxed types let an absent field stay null, so it is distinguishable from a level id of 0.
     */
    @ProtoField(tag = 1, type = INT32)
    public final Integer levelId;

    /**
     * The grids carry no type attribute because a field whose Java type is a message is encoded as
     * a nested message by default.
     */
    @ProtoField(tag = 2)
    public final GridSystem baseGrid;

    @ProtoField(tag = 3)
    public final GridSystem macroGrid;

    /**
     * PACKED writes all the indexes in one length-delimited field instead of one tag per value.
     * These count cells of baseGrid, and trainedMCells counts cells of macroGrid.
     */
    @ProtoField(tag = 4, type = INT32, label = PACKED)
    public final List<Integer> trainedCells;

    @ProtoField(tag = 5, type = INT32, label = PACKED)
    public final List<Integer> trainedMCells;

    @ProtoField(tag = 6, label = REPEATED, messageType = ApData.class)
    public final List<ApData> data;

    /**
     * BYTES arrives as an okio ByteString, which is immutable, so it is stored without the copy
     * the list fields get.
     */
    @ProtoField(tag = 7, type = BYTES)
    public final ByteString validCells;

    public LevelBundle(Integer levelId, GridSystem baseGrid, GridSystem macroGrid, List<Integer> trainedCells,
        List<Integer> trainedMCells, List<ApData> data, ByteString validCells) {
      this.levelId = levelId;
      this.baseGrid = baseGrid;
      this.macroGrid = macroGrid;
      this.trainedCells = immutableCopyOf(trainedCells);
      this.trainedMCells = immutableCopyOf(trainedMCells);
      this.data = immutableCopyOf(data);
      this.validCells = validCells;
    }

    private LevelBundle(Builder builder) {
      this(builder.levelId, builder.baseGrid, builder.macroGrid, builder.trainedCells, builder.trainedMCells,
          builder.data, builder.validCells);
      setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LevelBundle)) return false;
      LevelBundle o = (LevelBundle) other;
      // Fields are compared in declaration order, and the chain stops at the first difference, so
      // a mismatch in levelId never reaches the larger data list.
      return equals(levelId, o.levelId)
          && equals(baseGrid, o.baseGrid)
          && equals(macroGrid, o.macroGrid)
          && equals(trainedCells, o.trainedCells)
          && equals(trainedMCells, o.trainedMCells)
          && equals(data, o.data)
          && equals(validCells, o.validCells);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      // Each step multiplies by 37 before adding the next field, so the same values in different
      // fields give different hashes. A null scalar counts as 0 and a null list as 1. Because 0
      // marks an empty cache, a level whose combined hash is 0 is recomputed on every call.
      if (result == 0) {
        result = levelId != null ? levelId.hashCode() : 0;
        result = result * 37 + (baseGrid != null ? baseGrid.hashCode() : 0);
        result = result * 37 + (macroGrid != null ? macroGrid.hashCode() : 0);
        result = result * 37 + (trainedCells != null ? trainedCells.hashCode() : 1);
        result = result * 37 + (trainedMCells != null ? trainedMCells.hashCode() : 1);
        result = result * 37 + (data != null ? data.hashCode() : 1);
        result = result * 37 + (validCells != null ? validCells.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * None of the fields is required, so build() accepts a builder with any of them unset; scalar
     * fields left unset stay null in the message.
     */
    public static final class Builder extends Message.Builder<LevelBundle> {

      public Integer levelId;
      public GridSystem baseGrid;
      public GridSystem macroGrid;
      public List<Integer> trainedCells;
      public List<Integer> trainedMCells;
      public List<ApData> data;
      public ByteString validCells;

      public Builder() {
      }

      public Builder levelId(Integer levelId) {
        this.levelId = levelId;
        return this;
      }

      public Builder baseGrid(GridSystem baseGrid) {
        this.baseGrid = baseGrid;
        return this;
      }

      public Builder macroGrid(GridSystem macroGrid) {
        this.macroGrid = macroGrid;
        return this;
      }

      public Builder trainedCells(List<Integer> trainedCells) {
        // Only the three list setters go through checkForNulls; the scalar and ByteString setters
        // store their argument as is, null included.
        this.trainedCells = checkForNulls(trainedCells);
        return this;
      }

      public Builder trainedMCells(List<Integer> trainedMCells) {
        this.trainedMCells = checkForNulls(trainedMCells);
        return this;
      }

      public Builder data(List<ApData> data) {
        this.data = checkForNulls(data);
        return this;
      }

      public Builder validCells(ByteString validCells) {
        this.validCells = validCells;
        return this;
      }

      @Override
      public LevelBundle build() {
        return new LevelBundle(this);
      }
    }
  }

  /**
   * A grid: origin (lat0, lng0), {@code cols} x {@code rows} cells of {@code size} metres.
   */
  public static final class GridSystem extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * The origin is in degrees and size is in metres per cell, so cols times size gives one side
     * of the covered area: 40 cols of 1.0 m span 40 m.
     */
    @ProtoField(tag = 1, type = DOUBLE)
    public final Double lat0;

    @ProtoField(tag = 2, type = DOUBLE)
    public final Double lng0;

    @ProtoField(tag = 3, type = INT32)
    public final Integer cols;

    @ProtoField(tag = 4, type = INT32)
    public final Integer rows;

    @ProtoField(tag = 5, type = DOUBLE)
    public final Double size;

    /**
     * No copies are made here, since Double and Integer values are immutable.
     */
    public GridSystem(Double lat0, Double lng0, Integer cols, Integer rows, Double size) {
      this.lat0 = lat0;
      this.lng0 = lng0;
      this.cols = cols;
      this.rows = rows;
      this.size = size;
    }

    private GridSystem(Builder builder) {
      this(builder.lat0, builder.lng0, builder.cols, builder.rows, builder.size);
      setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof GridSystem)) return false;
      GridSystem o = (GridSystem) other;
      return equals(lat0, o.lat0)
          && equals(lng0, o.lng0)
          && equals(cols, o.cols)
          && equals(rows, o.rows)
          && equals(size, o.size);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // Double.hashCode and Double.equals work on the value's bits, so an origin of 0.0 and one
        // of -0.0 hash and compare as different.
        result = lat0 != null ? lat0.hashCode() : 0;
        result = result * 37 + (lng0 != null ? lng0.hashCode() : 0);
        result = result * 37 + (cols != null ? cols.hashCode() : 0);
        result = result * 37 + (rows != null ? rows.hashCode() : 0);
        result = result * 37 + (size != null ? size.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    public static final class Builder extends Message.Builder<GridSystem> {

      public Double lat0;
      public Double lng0;
      public Integer cols;
      public Integer rows;
      public Double size;

      public Builder() {
      }

      public Builder lat0(Double lat0) {
        this.lat0 = lat0;
        return this;
      }

      public Builder lng0(Double lng0) {
        this.lng0 = lng0;
        return this;
      }

      public Builder cols(Integer cols) {
        this.cols = cols;
        return this;
      }

      public Builder rows(Integer rows) {
        this.rows = rows;
        return this;
      }

      public Builder size(Double size) {
        this.size = size;
        return this;
      }

      @Override
      public GridSystem build() {
        return new GridSystem(this);
      }
    }
  }

  /**
   * A transmitter (Wi-Fi access point or beacon): its index in the level, its key, and its
   * statistics in each macro cell where it was heard.
   */
  public static final class ApData extends Message {
    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = INT32)
    public final Integer index;

    /**
     * Stored exactly as decoded, with no change of case or separators.
     */
    @ProtoField(tag = 2, type = STRING)
    public final String mac;

    /**
     * Holds one entry per macro cell where this transmitter was heard; a macro cell where it was
     * not heard has no entry.
     */
    @ProtoField(tag = 3, label = REPEATED, messageType = ApMacroCellInfo.class)
    public final List<ApMacroCellInfo> mCells;

    public ApData(Integer index, String mac, List<ApMacroCellInfo> mCells) {
      this.index = index;
      this.mac = mac;
      this.mCells = immutableCopyOf(mCells);
    }

    private ApData(Builder builder) {
      this(builder.index, builder.mac, builder.mCells);
      setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ApData)) return false;
      ApData o = (ApData) other;
      return equals(index, o.index)
          && equals(mac, o.mac)
          && equals(mCells, o.mCells);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // Example with index 3, mac null and mCells empty: the running result goes from 3 to
        // 3*37+0 = 111, then to 111*37+1 = 4108, because an empty List hashes as 1.
        result = index != null ? index.hashCode() : 0;
        result = result * 37 + (mac != null ? mac.hashCode() : 0);
        result = result * 37 + (mCells != null ? mCells.hashCode() : 1);
        hashCode = result;
      }
      return result;
    }

    public static final class Builder extends Message.Builder<ApData> {

      public Integer index;
      public String mac;
      public List<ApMacroCellInfo> mCells;

      public Builder() {
      }

      public Builder index(Integer index) {
        this.index = index;
        return this;
      }

      public Builder mac(String mac) {
        this.mac = mac;
        return this;
      }

      public Builder mCells(List<ApMacroCellInfo> mCells) {
        this.mCells = checkForNulls(mCells);
        return this;
      }

      @Override
      public ApData build() {
        return new ApData(this);
      }
    }
  }

  /**
   * A transmitter in one macro cell ({@code ind}): its mean RSSI and standard deviation over the
   * cell, and for each trained base cell in it ({@code cells}) the mean RSSI and sample count.
   */
  public static final class ApMacroCellInfo extends Message {
    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = INT32)
    public final Integer ind;

    /**
     * cells, rssAvg and rssCnt run in parallel: position i of each list describes the same base
     * cell, so all three must be filled in the same order and to the same length.
     */
    @ProtoField(tag = 2, type = INT32, label = PACKED)
    public final List<Integer> cells;

    /**
     * SINT32 uses zigzag encoding, which suits RSSI values because they are negative: -61 becomes
     * (-61<<1)^(-61>>31) = 121, a single varint byte, whereas plain INT32 spends ten bytes on any
     * negative value.
     */
    @ProtoField(tag = 3, type = SINT32)
    public final Integer globalRssAvg;

    /**
     * The spread is a FLOAT, unlike the integer mean, so fractional decibels are kept.
     */
    @ProtoField(tag = 4, type = FLOAT)
    public final Float globalRssStd;

    /**
     * Each packed value uses the same zigzag encoding as globalRssAvg.
     */
    @ProtoField(tag = 5, type = SINT32, label = PACKED)
    public final List<Integer> rssAvg;

    /**
     * Counts are never negative, so plain INT32 varints are already compact.
     */
    @ProtoField(tag = 6, type = INT32, label = PACKED)
    public final List<Integer> rssCnt;

    public ApMacroCellInfo(Integer ind, List<Integer> cells, Integer globalRssAvg, Float globalRssStd,
        List<Integer> rssAvg, List<Integer> rssCnt) {
      this.ind = ind;
      this.cells = immutableCopyOf(cells);
      this.globalRssAvg = globalRssAvg;
      this.globalRssStd = globalRssStd;
      this.rssAvg = immutableCopyOf(rssAvg);
      this.rssCnt = immutableCopyOf(rssCnt);
    }

    private ApMacroCellInfo(Builder builder) {
      this(builder.ind, builder.cells, builder.globalRssAvg, builder.globalRssStd, builder.rssAvg, builder.rssCnt);
      setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ApMacroCellInfo)) return false;
      ApMacroCellInfo o = (ApMacroCellInfo) other;
      return equals(ind, o.ind)
          && equals(cells, o.cells)
          && equals(globalRssAvg, o.globalRssAvg)
          && equals(globalRssStd, o.globalRssStd)
          && equals(rssAvg, o.rssAvg)
          && equals(rssCnt, o.rssCnt);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = ind != null ? ind.hashCode() : 0;
        result = result * 37 + (cells != null ? cells.hashCode() : 1);
        result = result * 37 + (globalRssAvg != null ? globalRssAvg.hashCode() : 0);
        result = result * 37 + (globalRssStd != null ? globalRssStd.hashCode() : 0);
        result = result * 37 + (rssAvg != null ? rssAvg.hashCode() : 1);
        result = result * 37 + (rssCnt != null ? rssCnt.hashCode() : 1);
        hashCode = result;
      }
      return result;
    }

    public static final class Builder extends Message.Builder<ApMacroCellInfo> {

      public Integer ind;
      public List<Integer> cells;
      public Integer globalRssAvg;
      public Float globalRssStd;
      public List<Integer> rssAvg;
      public List<Integer> rssCnt;

      public Builder() {
      }

      public Builder ind(Integer ind) {
        this.ind = ind;
        return this;
      }

      public Builder cells(List<Integer> cells) {
        this.cells = checkForNulls(cells);
        return this;
      }

      public Builder globalRssAvg(Integer globalRssAvg) {
        this.globalRssAvg = globalRssAvg;
        return this;
      }

      public Builder globalRssStd(Float globalRssStd) {
        this.globalRssStd = globalRssStd;
        return this;
      }

      public Builder rssAvg(List<Integer> rssAvg) {
        this.rssAvg = checkForNulls(rssAvg);
        return this;
      }

      public Builder rssCnt(List<Integer> rssCnt) {
        this.rssCnt = checkForNulls(rssCnt);
        return this;
      }

      @Override
      public ApMacroCellInfo build() {
        // The lists are copied as given, so keeping the three parallel lists the same length is up
        // to whoever fills the builder.
        return new ApMacroCellInfo(this);
      }
    }
  }
}
