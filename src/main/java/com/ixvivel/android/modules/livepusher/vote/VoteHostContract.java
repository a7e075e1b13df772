/*
 * Type that the host vote delegate implements; it declares no methods.
 */
package com.ixvivel.android.modules.livepusher.vote;

public interface VoteHostContract {
}
