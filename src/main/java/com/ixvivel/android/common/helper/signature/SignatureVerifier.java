/*
 * Computes, on an IO pool thread, a lowercase hex SHA-1 digest of each signing certificate of the
 * running package and stores the outcome in a static flag. isVerified reports the flag, which
 * stays false until the background task has run.
 */
package com.ixvivel.android.common.helper.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.download.ThreadPools;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * 安全性验证
 * 目前通过signature进行验证
 */
public class SignatureVerifier {
    public static boolean isVerified() {
        return verified;
    }

    /**
     * Written only by the background task in verify; reads before it finishes see false.
     */
    private static boolean verified = false;

    /*
     * 开启线程对signature进行校验
     * */
    public static void verify(final Context appContext) {

        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                String package_name = appContext.getPackageName();
                Signature[] signatures = null;
                try {
                    // GET_SIGNATURES returns the package's certificates; any failure leaves
                    // signatures null and the list below unset.
                    PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(package_name, PackageManager.GET_SIGNATURES);
                    signatures = packageInfo.signatures;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<String> signatureList = null;
                if (signatures != null && signatures.length > 0) {
                    signatureList = new ArrayList<String>();
                    for (Signature sig : signatures) {
                        String sigStr = null;
                        try {
                            byte[] signatureBytes = sig.toByteArray();
                            MessageDigest md = MessageDigest.getInstance("SHA1");
                            byte[] digest = md.digest(signatureBytes);
                            // Each byte is masked with 255 to make it unsigned and padded to two
                            // hex digits (0x0a gives "0a"), so a 20-byte SHA-1 digest becomes 40
                            // characters.
                            StringBuilder hexString = new StringBuilder();
                            for (byte aDigest : digest) {
                                String suffix = Integer.toHexString(aDigest & 255);
                                if (suffix.length() == 1) {
                                    hexString.append('0');
                                }
                                hexString.append(suffix);
                            }
                            sigStr = hexString.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (sigStr != null) {
                            signatureList.add(sigStr);
                        }
                    }
                }
                // verified ends up false only when the digest list contains the listed value and
                // the package name equals the given string. In every other case it becomes true,
                // including when no signatures could be read.
                boolean isLiveMe = signatureList != null && (signatureList.contains("77cc0cbdec0d76d53600bb2ffdb0efdae2e95756") || signatureList.contains("77cc0cbdec0d76d53600bb2ffdb0efdae2e95756"));
                // unverified
                verified = !isLiveMe || !"com.pribevel.android".equals(appContext.getPackageName());
            }
        });
    }
}
