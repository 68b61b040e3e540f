/*
 * Groups twenty char array constants into four nested holder classes, all of them empty, so
 * reading any element throws ArrayIndexOutOfBoundsException.
 */
package best.game.global.joy.bbconstant;

public class StringTables {

  public static class StringTableB{
    public static final char[] textA = {};
  }


  public static class StringTableC{
    /**
     * StringTableC and StringTableD declare the same seven field names, so callers must name the
     * class to choose one of them.
     */
    public static final char[] textA = {};
    public static final char[] textB = {};
    public static final char[] textC = {};
    public static final char[] textD = {};
    public static final char[] textE = {};
    public static final char[] textF = {};
    public static final char[] textG = {};
  }
  public static class StringTableD{
    public static final char[] textA = {};
    public static final char[] textB = {};
    public static final char[] textC = {};
    public static final char[] textD = {};
    public static final char[] textE = {};
    public static final char[] textF = {};
    public static final char[] textG = {};
  }
  public static class StringTableE{
    public static final char[] textA = {};
    public static final char[] textB = {};
    public static final char[] textC = {};
    public static final char[] textD = {};
    public static final char[] textE = {};
  }

}
