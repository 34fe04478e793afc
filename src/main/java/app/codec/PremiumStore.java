/*
 * Frame subclass that hands its bytes to BaseFrame and gets its default bytes from ByteDecoder.
 */
package app.codec;

final class PremiumStore extends BaseFrame {

    PremiumStore(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        return ByteDecoder.decode("");
    }
}
