/*
 * A JSON lexer over a string that also treats line and block comments as whitespace. Every read
 * method first calls skipWhitespace, which moves the shared currentPosition past spaces and
 * comments, and then peeks at, consumes or checks the character found there. A position of -1 or
 * one at the end of the source means no input is left.
 */
package json.core;

import kotlin.text.StringsKt;

public final class StringJsonLexer extends AbstractJsonLexer {
    public StringJsonLexer(String source) {
        super(source);
    }

    @Override
    public byte peekChar() {
        String source = getSource();
        int start = skipWhitespace();
        // At the end of input the code 10 is returned instead of a classified character.
        if (start >= source.length() || start == -1) {
            return 10;
        }
        // Peeking stores the position after the whitespace but does not step past the character.
        currentPosition = start;
        return TokenClass.classify(source.charAt(start));
    }

    // Skips whitespace as well as line and block comments.
    @Override
    public int skipWhitespace() {
        int index = currentPosition;
        if (index == -1) {
            return index;
        }
        String source = getSource();
        while (index < source.length()) {
            char c = source.charAt(index);
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                index++;
            } else if (c != '/' || index + 1 >= source.length()) {
                break;
            } else {
                char nextChar = source.charAt(index + 1);
                if (nextChar == '*') {
                    index = StringsKt.indexOf(source, "*/", index + 2, false);
                    if (index == -1) {
                        currentPosition = source.length();
                        JsonLexerUtils.fail$default(this, "Expected end of the block comment: \"*/\", but had EOF instead", 0, null, 6, null);
                        throw new kotlin.KotlinNothingValueException();
                    }
                    index += 2;
                } else if (nextChar != '/') {
                    break;
                } else {
                    // A line comment runs to the next newline, which is skipped too; one with no
                    // newline runs to the end of the source.
                    index = StringsKt.indexOf(source, '\n', index + 2, false);
                    if (index == -1) {
                        index = source.length();
                    } else {
                        index++;
                    }
                }
            }
        }
        currentPosition = index;
        return index;
    }

    @Override
    public boolean hasNextChar() {
        int start = skipWhitespace();
        return start < getSource().length() && start != -1 && isValidChar(getSource().charAt(start));
    }

    @Override
    public byte consumeChar() {
        String source = getSource();
        int start = skipWhitespace();
        if (start >= source.length() || start == -1) {
            return 10;
        }
        // Unlike peekChar, this moves one past the character it returns.
        currentPosition = start + 1;
        return TokenClass.classify(source.charAt(start));
    }

    @Override
    public void expectChar(char expected) {
        String source = getSource();
        int start = skipWhitespace();

        // Check if we're at a valid position
        if (start >= source.length() || start == -1) {
            currentPosition = -1;
            failExpectedChar(expected);
        }

        char c = source.charAt(start);
        // The position advances before the comparison, so the character is consumed whether or not
        // it matches.
        currentPosition = start + 1;
        if (c == expected) {
            return;
        }
        failExpectedChar(expected);
    }
}
