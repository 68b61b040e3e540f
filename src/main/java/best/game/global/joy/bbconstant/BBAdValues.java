/*
 * Holds ad placement settings as static fields that callers read directly. It has an enum of
 * fourteen screen keys, one nested config class per key with ad id and interval arrays, and three
 * shared values. No code here reads or combines them, so an enum constant matches its config class
 * only by name.
 */
package best.game.global.joy.bbconstant;

public class BBAdValues {
  /**
   * Unlike the nested arrays, baseAdId, adOffset and codes are not final, so any class can
   * reassign them at run time and every later reader sees the new value.
   */
  public static int baseAdId = 20698;
  public static int adOffset = 4518;
  /**
   * Starts with no entries, so reading codes[0] fails until something assigns a non-empty array.
   */
  public static char[] codes = {};

  /**
   * Each constant has one config class of matching name, for example CLIPBOARD and
   * ClipboardAdConfig.
   */
  public static enum PAGES {
    JUNK, BOOST, BATTERY, CPU, NOTIFI, EXTRA_INS, EXTRA_UNINS, APPLOCK, BROWSER, HOME, CLIPBOARD, UNLOCK, APP_MANAGER, CHARGE;
    private PAGES(){

    }
  }

  public static class AppLockAdConfig {
    /**
     * The same id fills all four positions, and intervals is empty here, while every other config
     * has adIds and intervals of equal length.
     */
    public static final int[] adIds = {20684, 20684, 20684, 20684};

    /**
     * Like every names and tags array in this class, this one has no entries.
     */
    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {};
  }

  public static class AppManagerAdConfig {
    public static final int[] adIds = {20686};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {120};
  }

  public static class BatteryAdConfig {
    public static final int[] adIds = {20687, 20675};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    /**
     * In each config with two or more ids, position 1 holds -1 and position 0 holds a value from
     * 100 to 130.
     */
    public static final int[] intervals = {110, -1};
  }

  public static class BoostAdConfig {
    public static final int[] adIds = {20690, 20679};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class BrowserAdConfig {
    public static final int[] adIds = {20691};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {130};
  }

  public static class ChargeAdConfig {
    public static final int[] adIds = {20683, 20673};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {100, -1};
  }

  public static class ClipboardAdConfig {
    /**
     * Position 2 repeats the id at position 0 but pairs it with interval 120 instead of 110, so
     * the id alone cannot tell these two slots apart.
     */
    public static final int[] adIds = {20693, 20672, 20693};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1, 120};
  }

  public static class CpuAdConfig {

    public static final int[] adIds = {20688, 20677};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class ExtraInsAdConfig {

    public static final int[] adIds = {20695, 20681};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class ExtraUninsAdConfig {

    public static final int[] adIds = {20696, 20674};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class HomeAdConfig {

    public static final int[] adIds = {20692, 20682};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class JunkAdConfig {

    public static final int[] adIds = {20689, 20678};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class NotifiAdConfig {

    /**
     * Same three-slot layout as ClipboardAdConfig, with 20685 at positions 0 and 2.
     */
    public static final int[] adIds = {20685, 20676, 20685};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1, 120};
  }

  public static class UnlockAdConfig {

    public static final int[] adIds = {20694, 20680};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

}
