/*
 * decrypt returns its argument as is, so callers get the stored address exactly as stored.
 */
package app.randomchat.handlers;

/**
 * Stand-in for the decryption of the stored server address: decrypt returns its input unchanged,
 * the address being kept in plain form by this build.
 */
public class UrlCrypto {

    public static String decrypt(String value) {
        return value;
    }
}
