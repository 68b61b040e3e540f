package best.game.global.sdk.kinter;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Utility class for string compression and decompression.
 *
 * Uses Deflate compression and Base64 encoding/decoding
 * to compress and decompress strings.
 */
public final class CompressUtil {

    /**
     * Compresses a string using Deflate compression with Base64 encoding.
     *
     * Compression process:
     * 1. String to bytes with Deflate compression
     * 2. Compressed bytes to Base64 encoding
     *
     * @param content The string to compress
     * @return Compressed string in Base64 format, empty string on error, original if null or empty
     */
    public static String compress(String content) {
        // Return null for null input
        if (content == null) {
            // Null and empty inputs come back unchanged. Since any failure also returns an empty
            // string, an empty result can mean empty input or an error.
            return content;
        }

        // Return empty string for empty string
        if (content.equals("")) {
            return content;
        }

        try {
            // Deflate compression
            byte[] compressed = deflate(content);

            // A null from deflate falls through to the empty-string result. NO_WRAP keeps the
            // output on one line, and decompress decodes with the same flag.
            if (compressed != null) {
                // Convert to Base64 encoding
                byte[] encoded = Base64.encode(compressed, Base64.NO_WRAP);
                // Convert to string
                return new String(encoded);
            }
        } catch (Exception ex) {
            // Log the exception
            Logger.logException(ex);
        }

        // Return empty string on error
        return "";
    }

    /**
     * Decompresses bytes using Inflate decompression.
     *
     * Decompression process:
     * 1. Decompress using Inflater
     * 2. Write decompressed data to ByteArrayOutputStream
     *
     * @param data The bytes to decompress
     * @return Decompressed bytes, null on error
     */
    private static byte[] inflate(byte[] data) {
        // Create output stream with same size as input
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        // Create Inflater for decompression
        Inflater inflater = new Inflater();
        // Initialize as null
        byte[] output = null;

        // The default Inflater expects the zlib header that the default Deflater in deflate
        // writes. Changing the wrapping on either side breaks the round trip.
        try {
            // Set input data
            inflater.setInput(data);

            // Buffer for reading decompressed data
            byte[] buffer = new byte[1024];

            // Loop until decompression is finished
            while (!inflater.finished()) {
                // Decompress data
                int count = inflater.inflate(buffer);
                // Nothing more comes out of a truncated stream: it is corrupt data, not an end.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("truncated deflate stream");
                }
                // Write decompressed data to output stream
                baos.write(buffer, 0, count);
            }

            // Get decompressed bytes
            output = baos.toByteArray();

            // Close output stream
            baos.close();
        } catch (Exception ex) {
            // Swallow exceptions
            ex.toString();
        } finally {
            // Release Inflater resources
            inflater.end();
        }

        // Stays null if inflation throws, for example on corrupted or non-zlib data; decompress
        // turns that into an empty string.
        return output;
    }

    /**
     * Decompresses a string using Base64 decoding and Inflate decompression.
     *
     * Decompression process is the reverse of compression:
     * 1. Base64 to bytes decoding
     * 2. Decompress using Inflate
     *
     * @param compressedContent Compressed string in Base64 format
     * @return Decompressed string, empty string on error, original if null or empty
     */
    public static String decompress(String compressedContent) {
        // Return null for null input
        if (compressedContent == null) {
            return compressedContent;
        }

        // Return empty string for empty string
        if (compressedContent.equals("")) {
            return compressedContent;
        }

        // Malformed Base64 makes decode throw, which is caught below and gives an empty string.
        try {
            // Base64 decoding
            byte[] decoded = Base64.decode(compressedContent, Base64.NO_WRAP);

            if (decoded != null) {
                // Inflate decompression
                byte[] decompressed = inflate(decoded);

                // Bytes become text in the platform default charset, the same one compress used to
                // encode them.
                if (decompressed != null) {
                    // Convert back to string
                    return new String(decompressed);
                }
            }
        } catch (Exception ex) {
            // Log the exception
            Logger.logException(ex);
        }

        // Return empty string on error
        return "";
    }

    /**
     * Compresses a string using Deflate compression.
     *
     * Compression process:
     * 1. Convert string to byte array
     * 2. Compress using Deflater
     * 3. Write compressed data to ByteArrayOutputStream
     *
     * @param content The string to compress
     * @return Compressed bytes, null on error
     */
    private static byte[] deflate(String content) {
        // Initialize as null
        byte[] output = null;

        // finish must come before the loop; without it finished never becomes true. getBytes uses
        // the platform default charset, which decompress must match.
        try {
            // Convert string to bytes
            byte[] input = content.getBytes();

            // Create output stream with same size as input
            ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);
            // Create Deflater for compression
            Deflater deflater = new Deflater();

            // Set compression level to maximum (9)
            deflater.setLevel(Deflater.BEST_COMPRESSION);
            // Set input data
            deflater.setInput(input, 0, input.length);
            // Indicate no more input data
            deflater.finish();

            // Buffer for reading compressed data
            byte[] buffer = new byte[1024];

            // Loop until compression is finished
            while (!deflater.finished()) {
                // Compress data
                int count = deflater.deflate(buffer);
                // Write compressed data to output stream
                baos.write(buffer, 0, count);
            }

            // Release Deflater resources
            deflater.end();

            // Get compressed bytes
            output = baos.toByteArray();

            // Close output stream
            baos.close();

        } catch (Exception ex) {
            Logger.logException(ex);
        }

        // Null when compression throws; compress maps that to an empty string.
        return output;
    }
}
