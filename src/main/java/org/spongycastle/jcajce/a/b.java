/*
 * Empty interface with no members, which class a in this package implements.
 */
package org.spongycastle.jcajce.a;

public interface b {
}
