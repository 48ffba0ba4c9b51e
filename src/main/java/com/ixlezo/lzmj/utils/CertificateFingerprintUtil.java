/*
 * Reads the app's own signing certificates from the package manager and logs three hex
 * fingerprints for each one. The lookup and every digest run inside one try. Any failure,
 * including an algorithm name the platform does not offer, is logged once and stops the remaining
 * output.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Logs the MD5, SHA1 and SHA256 fingerprints of the app's signing certificates, the values the push
 * and WeChat consoles ask for.
 */
public class CertificateFingerprintUtil {
    private static final String TAG = "CertificateFingerprint";

    public static void printAllFingerprints(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Returns quietly when the package info carries no signature array.
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                byte[] cert = signature.toByteArray();
                Log.i(TAG, "MD5: " + fingerprint("MD5", cert));
                Log.i(TAG, "SHA1: " + fingerprint("SHA1", cert));
                Log.i(TAG, "SHA256: " + fingerprint("SHA256", cert));
            }
        } catch (Exception e) {
            Log.e(TAG, "获取证书指纹失败", e);
        }
    }

    /**
     * Hashes the certificate bytes and formats them as colon-separated uppercase hex pairs. For
     * example, bytes 0x0A and 0xFF become "0A:FF". MD5 gives 16 pairs, SHA1 20 and SHA256 32.
     */
    private static String fingerprint(String algorithm, byte[] cert) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(cert);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
