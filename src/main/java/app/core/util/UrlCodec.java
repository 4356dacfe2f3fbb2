/*
 * Encodes string maps as application/x-www-form-urlencoded text, and parses such text back into a
 * map, either from a query string or from an OkHttp request body. Encoding turns each name and
 * value into bytes in the given charset, copies ASCII letters and digits, writes spaces as + and
 * percent-escapes every other byte. Decoding splits on & or ; and then reverses that. All members
 * are static, and the only shared state is the constant safe-character set.
 */
package app.core.util;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okio.Buffer;

import debug.log.ErrorLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class UrlCodec {

    /**
     * Regex character class that matches a single & or ;, used as the Scanner delimiter so either
     * one separates parameters.
     */
    private static final String PARAM_SEPARATOR =
            "[" + new String(new char[] { '&', ';' }) + "]";

    /**
     * Indexed by unsigned byte value, 0 to 255; set takes an exclusive upper bound, hence the + 1
     * on each range.
     */
    private static final BitSet SAFE_CHARS = new BitSet(256);

    static {
        // Letters and digits are the bytes copied unchanged.
        SAFE_CHARS.set('a', 'z' + 1);
        SAFE_CHARS.set('A', 'Z' + 1);
        SAFE_CHARS.set('0', '9' + 1);
    }

    public static String encodeParams(Map<String, String> params,
                                      String encoding) {
        return encodeParams(params, '&', encoding);
    }

    /**
     * Pairs follow the map's iteration order, and a null value writes the name alone: q mapped to
     * a b and x mapped to null give q=a+b&x.
     */
    public static String encodeParams(Map<String, String> params,
                                      char valueSeparator,
                                      String encoding) {
        final StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> pair : params.entrySet()) {
            String encodedName = encodeComponent(pair.getKey(), encoding);
            String encodedValue = encodeComponent(pair.getValue(), encoding);
            // The separator goes only between pairs, never before the first one.
            if (result.length() > 0) {
                result.append(valueSeparator);
            }
            result.append(encodedName);
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * A null charset name means UTF-8; an unknown name makes Charset.forName throw.
     */
    private static String encodeComponent(String content, String charset) {
        if (content == null) {
            return null;
        } else {
            return escape(content, charset != null ?
                    Charset.forName(charset) : Charset.forName("UTF-8"), SAFE_CHARS, true);
        }
    }

    private static String escape(String content, Charset charset, BitSet safeChars,
                                 boolean blankAsPlus) {
        if (content == null) {
            return null;
        } else {
            StringBuilder buf = new StringBuilder();
            ByteBuffer bb = charset.encode(content);
            for (; bb.hasRemaining();) {
                // Masking turns the signed byte into 0 to 255, so bytes above 0x7F index the
                // BitSet and hex-encode correctly instead of going negative.
                int b = bb.get() & 0xff;
                if (safeChars.get(b)) {
                    buf.append((char) b);
                } else if (blankAsPlus && b == ' ') {
                    buf.append('+');
                } else {
                    // Example: é in UTF-8 is the bytes C3 A9, each written as two uppercase hex
                    // digits, giving %C3%A9.
                    buf.append("%");
                    char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16));
                    char hex2 = Character.toUpperCase(Character.forDigit(b & 0xf, 16));
                    buf.append(hex1);
                    buf.append(hex2);
                }
            }
            return buf.toString();
        }
    }

    /**
     * The body is read only when the string from body.contentType() equals
     * application/x-www-form-urlencoded exactly. In every other case, including a read failure, an
     * empty map is returned.
     */
    public static Map<String, String> parseBody(RequestBody body, String charset) {
        String contentForParse = "";
        Buffer text = null;
        if (body != null) {
            try {
                MediaType contentType = body.contentType();
                if ("application/x-www-form-urlencoded".equals(
                        contentType != null ? contentType.toString() : null)) {
                    text = new Buffer();
                    body.writeTo(text);
                    // The body is read as UTF-8 whatever charset is given; charset only decides
                    // how percent escapes are decoded later.
                    contentForParse = text.readUtf8();
                }
            } catch (IOException e) {
                ErrorLogger.error(e);
            } finally {
                if (text != null) {
                    text.clear();
                    text.close();
                }
            }
        }
        // When nothing was read, the empty string yields an empty map.
        return parseQuery(contentForParse, charset);
    }

    public static Map<String, String> parseQuery(final String query, String charset) {
        // A HashMap keeps no order, and a repeated name keeps only its last value.
        Map<String, String> result = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            parseInto(result, new Scanner(query), PARAM_SEPARATOR, charset);
        }
        return result;
    }

    public static void parseInto(final Map<String, String> parameters,
                                 final Scanner scanner,
                                 final String parameterSeparator,
                                 String charset) {
        // Replaces the delimiter of the caller's Scanner and consumes the scanner to its end.
        scanner.useDelimiter(parameterSeparator);
        while (scanner.hasNext()) {
            final String name;
            final String value;
            final String item = scanner.next();
            // Only the first = splits the item, so a=b=c gives name a and value b=c; an item with
            // no = maps its name to null.
            int index = item.indexOf("=");
            if (index != -1) {
                // Raw text is trimmed before decoding, so a leading + still decodes to a space.
                name = decodeComponent(item.substring(0, index).trim(), charset);
                value = decodeComponent(item.substring(index + 1).trim(), charset);
            } else {
                name = decodeComponent(item.trim(), charset);
                value = null;
            }
            parameters.put(name, value);
        }
    }

    private static String decodeComponent(final String content, String charset) {
        if (content == null) {
            return null;
        } else {
            return unescape(content, charset != null ?
                    Charset.forName(charset) : Charset.forName("UTF-8"), true);
        }
    }

    private static String unescape(final String content, Charset charset, boolean blankAsPlus) {
        if (content == null) {
            return null;
        } else {
            // Each input char writes at most one byte, so a buffer of content length bytes is
            // always large enough.
            ByteBuffer bb = ByteBuffer.allocate(content.length());
            CharBuffer cb = CharBuffer.wrap(content);
            while (cb.hasRemaining()) {
                char c = cb.get();
                // A % needs two following chars to start an escape; with fewer left it is copied
                // as a plain byte.
                if (c == '%' && cb.remaining() >= 2) {
                    char uc = cb.get();
                    char lc = cb.get();
                    int u = Character.digit(uc, 16);
                    int l = Character.digit(lc, 16);
                    // Example: %41 gives digits 4 and 1, so byte 0x41; if either char is not hex,
                    // the % and both chars are copied unchanged.
                    if (u != -1 && l != -1) {
                        bb.put((byte) ((u << 4) + l));
                    } else {
                        bb.put((byte) '%');
                        bb.put((byte) uc);
                        bb.put((byte) lc);
                    }
                } else if (blankAsPlus && c == '+') {
                    bb.put((byte) ' ');
                } else {
                    bb.put((byte) c);
                }
            }
            // Flip limits reading to the bytes written, so decode ignores the unused tail; in
            // UTF-8, a+b%C3%A9 decodes to a bé.
            bb.flip();
            return charset.decode(bb).toString();
        }
    }
}
