/*
 * Turns the JSON value at the parser's position into its JSON text instead of binding it to a
 * type; deserialize hands the parser to parseTree and returns that string.
 */
package app.core.error.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * {@link JsonDeserializer} implementation that returns a string representation of
 * loaded JSON.
 */
public final class JsonTreeDeserializer extends JsonDeserializer {

	@Override
	public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		return parseTree(p, ctxt);
	}

	public String parseTree(JsonParser p, DeserializationContext ctxt) throws IOException {
		// Needs a codec set on the parser; readTree consumes the whole current value.
		TreeNode node = p.getCodec().readTree(p);
		return node.toString();
	}

}
