// Stand-in server (see StandInServer): the dispatcher's "data" field, coded by the app's own codec classes.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

/**
 * The dispatcher reply is read by the app as XorChecksumCodec.decode(BytesCodec.fromString(data)). This
 * class writes the reverse with the same classes, found by reflection so the stand-in compiles while they
 * are still out of the build: XorChecksumCodec.encode, then BytesCodec's byte[] to String method, or, if it
 * has none, the text form that BytesCodec.fromString reads back to the same bytes.
 */
final class WireCodec {

    private static final String XOR = "com.pribevel.common.utils.XorChecksumCodec";
    private static final String BYTES = "com.pribevel.common.utils.BytesCodec";

    private WireCodec() {
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        return Class.forName(name, true, WireCodec.class.getClassLoader());
    }

    private static Method staticMethod(Class<?> owner, Class<?> returns, Class<?> param) {
        for (Method method : owner.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == returns
                    && Arrays.equals(method.getParameterTypes(), new Class<?>[]{param})) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    static String encode(String json) throws Exception {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] coded = (byte[]) load(XOR).getMethod("encode", byte[].class).invoke(null, (Object) plain);
        Class<?> bytesCodec = load(BYTES);
        Method toText = staticMethod(bytesCodec, String.class, byte[].class);
        if (toText != null) {
            return (String) toText.invoke(null, (Object) coded);
        }
        Method fromText = staticMethod(bytesCodec, byte[].class, String.class);
        StringBuilder hex = new StringBuilder();
        for (byte b : coded) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        String[] forms = {Base64.getEncoder().encodeToString(coded), hex.toString(),
                hex.toString().toUpperCase(Locale.US), Base64.getUrlEncoder().encodeToString(coded)};
        for (String form : forms) {
            try {
                if (Arrays.equals((byte[]) fromText.invoke(null, form), coded)) {
                    return form;
                }
            } catch (Exception ignored) {
                // not this form
            }
        }
        throw new IllegalStateException("no text form that BytesCodec.fromString reads back");
    }

    /** A dispatcher reply: the request's protover and the coded list. */
    static StandInServer.Reply reply(Request request, JsonObject list) throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("protover", Integer.parseInt(request.param("protover", "1")));
        reply.addProperty("data", encode(list.toString()));
        return StandInServer.Reply.json(reply);
    }

    /** The request's "data": the app's codec reversed, else plain JSON, else an empty object. */
    static JsonObject decode(String data) {
        try {
            byte[] coded = (byte[]) staticMethod(load(BYTES), byte[].class, String.class).invoke(null, data);
            byte[] plain = (byte[]) load(XOR).getMethod("decode", byte[].class).invoke(null, (Object) coded);
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception | LinkageError notCoded) {
            try {
                return JsonParser.parseString(data).getAsJsonObject();
            } catch (RuntimeException notJson) {
                return new JsonObject();
            }
        }
    }
}
