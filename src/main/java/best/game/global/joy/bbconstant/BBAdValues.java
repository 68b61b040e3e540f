package best.game.global.joy.bbconstant;

public class BBAdValues {
  public static int baseAdId = 20698;
  public static int adOffset = 4518;
  public static char[] codes = {};

  public static enum PAGES {
    JUNK, BOOST, BATTERY, CPU, NOTIFI, EXTRA_INS, EXTRA_UNINS, APPLOCK, BROWSER, HOME, CLIPBOARD, UNLOCK, APP_MANAGER, CHARGE;
    private PAGES(){

    }
  }

  public static class AdConfigA {
    public static final int[] adIds = {20684, 20684, 20684, 20684};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {};
  }

  public static class AdConfigB {
    public static final int[] adIds = {20686};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {120};
  }

  public static class AdConfigC {
    public static final int[] adIds = {20687, 20675};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class AdConfigD {
    public static final int[] adIds = {20690, 20679};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class AdConfigE {
    public static final int[] adIds = {20691};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {130};
  }

  public static class AdConfigF {
    public static final int[] adIds = {20683, 20673};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {100, -1};
  }

  public static class AdConfigG {
    public static final int[] adIds = {20693, 20672, 20693};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1, 120};
  }

  public static class AdConfigH {

    public static final int[] adIds = {20688, 20677};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class AdConfigI {

    public static final int[] adIds = {20695, 20681};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class AdConfigJ {

    public static final int[] adIds = {20696, 20674};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class AdConfigK {

    public static final int[] adIds = {20692, 20682};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class AdConfigL {

    public static final int[] adIds = {20689, 20678};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

  public static class AdConfigM {

    public static final int[] adIds = {20685, 20676, 20685};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1, 120};
  }

  public static class AdConfigN {

    public static final int[] adIds = {20694, 20680};

    public static final char[][] names = {};

    public static final char[][] tags = {};

    public static final int[] intervals = {110, -1};
  }

}
