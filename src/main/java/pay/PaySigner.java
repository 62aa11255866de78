/*
 * Signs a string with an RSA private key given as Base64 PKCS#8 and returns the signature as
 * Base64. Bad Base64, an invalid key and signing errors all return "" instead of throwing, so
 * callers must check for an empty result.
 */
package pay;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单串的 RSA 签名（SHA1withRSA，密钥为 Base64 的 PKCS8 私钥）
 */
public class PaySigner {

    /** Base64 的签名；密钥无效时为 "" */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the encoded signature free of line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        } catch (IllegalArgumentException e) {
            // Android's Base64.decode throws this on malformed input.
            return "";
        }
    }
}
