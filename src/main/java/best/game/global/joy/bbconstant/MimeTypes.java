/*
 * Maps a file suffix to a MIME type through a HashMap that the static block fills once when the
 * class loads.
 */
package best.game.global.joy.bbconstant;

import best.game.global.joy.bestutils.ErrorLog;

import java.util.HashMap;

public class MimeTypes {

	

	private static final HashMap<String, String> mimeTypes ;

	/**
	 * Keys carry no leading dot, as in "mkv", and matching is case-sensitive. An unknown or null
	 * suffix returns null, because HashMap.get returns null for a missing key rather than
	 * throwing.
	 */
	public static String getMimeType(String suffix){
		try {
			return mimeTypes.get(suffix);
		} catch (Exception e) {
			ErrorLog.logException(e);
		}
		return "";
	}
	static{
		// A later put with a key that is already present replaces the earlier value, so only the
		// last mapping for each key remains.
		mimeTypes = new HashMap<String, String>();
		mimeTypes.put("", "image/cgm");
		mimeTypes.put("btif", "image/prs.btif");
		mimeTypes.put("", "");
		mimeTypes.put("", "");
		mimeTypes.put("", "image/vnd.fastbidsheet");
		mimeTypes.put("", "");
		mimeTypes.put("", "");
		mimeTypes.put("", "");
		mimeTypes.put("", "");
		mimeTypes.put("", "image/vnd.xiff");
		mimeTypes.put("", "image/x-pict");
		mimeTypes.put("", "image/x-pict");
		mimeTypes.put("", "video/jpeg");
		mimeTypes.put("", "video/jpm");
		mimeTypes.put("", "video/jpm");
		mimeTypes.put("", "video/mj2");
		mimeTypes.put("", "video/mj2");
		mimeTypes.put("", "video/mpeg");
		mimeTypes.put("", "video/ogg");
		mimeTypes.put("", "");
		mimeTypes.put("mkv", "video/x-matroska");
	}
}
