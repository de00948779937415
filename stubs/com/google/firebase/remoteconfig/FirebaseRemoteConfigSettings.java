// Stand-in for Firebase's FirebaseRemoteConfigSettings, written for this project: the fetch interval has no
// effect, since the stand-in FirebaseRemoteConfig reads its local file at every fetch.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {}

    public static final class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(); }
    }
}
