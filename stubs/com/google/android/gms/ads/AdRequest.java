package com.google.android.gms.ads;

/** Stand-in for the ads SDK, which is not served here: a request that asks for nothing. */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
