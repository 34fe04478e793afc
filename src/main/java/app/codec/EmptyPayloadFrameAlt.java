/*
 * Frame type that passes its bytes to BaseFrame and takes its default bytes from ByteDecoder.
 */
package app.codec;

final class EmptyPayloadFrameAlt extends BaseFrame {
    EmptyPayloadFrameAlt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        return ByteDecoder.decode("");
    }
}
