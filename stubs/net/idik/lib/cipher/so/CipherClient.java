// Stand-in for CipherSo's generated CipherClient: values of this project's own choosing from cipher.properties; a system property "cipher.<key>" overrides one.
package net.idik.lib.cipher.so;

import java.io.InputStream;
import java.util.Properties;

public final class CipherClient {
    private static final Properties VALUES = new Properties();

    static {
        // Values come from a plain resource in this class's package rather than from native code;
        // without the file the class fails to initialise and every getter throws.
        try (InputStream in = CipherClient.class.getResourceAsStream("cipher.properties")) {
            VALUES.load(in);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String get(String key) {
        // A key missing from both the system properties and the file gives null.
        return System.getProperty("cipher." + key, VALUES.getProperty(key));
    }

    public static String ip() { return get("ip"); }
    public static String broker() { return get("broker"); }
    public static String iub2() { return get("iub2"); }
    public static String ru2() { return get("ru2"); }
    public static String cturlg() { return get("cturlg"); }
    public static String cturld() { return get("cturld"); }
    public static String ncurlg() { return get("ncurlg"); }
    public static String ncurld() { return get("ncurld"); }
    public static String ocurlg() { return get("ocurlg"); }
    public static String ocurld() { return get("ocurld"); }
    public static String livetalk() { return get("livetalk"); }
    public static String blckedcheck() { return get("blckedcheck"); }
    public static String callty() { return get("callty"); }
    public static String servicefg() { return get("servicefg"); }
    public static String version_cd() { return get("version_cd"); }
    public static String up_priority() { return get("up_priority"); }
    public static String key_appid() { return get("key_appid"); }
    public static String key_auth_key() { return get("key_auth_key"); }
    public static String key_auth_secret() { return get("key_auth_secret"); }
    public static String key_acck() { return get("key_acck"); }
    public static String qu_app_id() { return get("qu_app_id"); }
    public static String qu_authorization_key() { return get("qu_authorization_key"); }
    public static String qu_authorization_secret() { return get("qu_authorization_secret"); }
    public static String qu_account_key() { return get("qu_account_key"); }
    public static String init() { return get("init"); }
    public static String cuid() { return get("cuid"); }
    public static String cuname() { return get("cuname"); }
    public static String cuimg() { return get("cuimg"); }
    public static String ivcall() { return get("ivcall"); }
    public static String rtcjsn() { return get("rtcjsn"); }
    public static String sdp() { return get("sdp"); }
    public static String lclsetlcl() { return get("lclsetlcl"); }
    public static String lclsetlcldes() { return get("lclsetlcldes"); }
}
