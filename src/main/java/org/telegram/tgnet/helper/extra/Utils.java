package org.telegram.tgnet.helper.extra;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    /** The key the backend encrypts proxies with (shared with it). */
    static final byte[] KEY = "t3l3gr4ph-pr0xy!".getBytes(StandardCharsets.UTF_8);

    /** Base64 of a 16-byte IV followed by AES/CBC/PKCS5 cipher text, back to its text. */
    public static String decryptAES(String encrypted) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
