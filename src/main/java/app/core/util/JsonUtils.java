/*
 * Renders an object as a string for logging: the simple class name, a colon, then the object's
 * JSON.
 */
package app.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import debug.log.ErrorLogger;

public final class JsonUtils {
    public static String toJson(Object bean, Class<?> classOfT) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Serialising through the declared class rather than the runtime class of bean writes only
        // the properties that class defines; a Point with x=1 gives Point: {"x":1}.
        JavaType javaType = objectMapper.getTypeFactory().constructType(classOfT);
        try {
            return classOfT.getSimpleName() + ": "
                    + objectMapper.writerFor(javaType).writeValueAsString(bean);
        } catch (JsonProcessingException e) {
            // Serialisation failures do not escape; they are logged and replaced by the Invalid
            // data text.
            ErrorLogger.error(e);
            return classOfT.getSimpleName() + ": Invalid data";
        }
    }
}
