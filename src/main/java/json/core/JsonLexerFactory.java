package json.core;

import kotlinx.serialization.json.Json;

public abstract class JsonLexerFactory {

    public static final AbstractJsonLexer create(Json json, String source) {
        // Only a configuration that allows comments gets the lexer that skips them.
        if (json.getConfiguration().getAllowComments()) {
            return new StringJsonLexer(source);
        }
        // The default configuration gets the base lexer's own whitespace handling.
        return new AbstractJsonLexer(source) {
        };
    }
}
