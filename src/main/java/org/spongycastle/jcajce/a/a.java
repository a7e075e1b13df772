/*
 * Builds certificate factories from one provider chosen at construction: a provider registered
 * under "SC" if present, otherwise a BouncyCastleProvider shared through a static field and
 * created on first need.
 */
package org.spongycastle.jcajce.a;

import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class a implements b {
    private static volatile Provider b;
    protected final Provider a;

    public a() {
        if (Security.getProvider("SC") != null) {
            this.a = Security.getProvider("SC");
        } else if (b != null) {
            this.a = b;
        } else {
            b = new BouncyCastleProvider();
            this.a = b;
        }
    }

    /**
     * Each call asks the JCA for a new factory of the named type from the provider fixed at
     * construction.
     */
    public CertificateFactory a(String certificateType) throws CertificateException {
        return CertificateFactory.getInstance(certificateType, this.a);
    }
}
