/*
 * Checked exception whose message is the unrecognised network key.
 */
package com.pelderen.ads;

public class UnknownAdNetworkException extends Exception {
    public UnknownAdNetworkException(String msg){
        super(msg);
    }
}
