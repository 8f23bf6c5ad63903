/*
 * Immutable snapshot of session settings plus cache bookkeeping: whether sessions are enabled, a
 * sampling rate, a restart timeout, a cache duration and the time the cache was last updated. No
 * field is checked, so each may be null to mean an unset value. equals, hashCode and toString all
 * handle null fields.
 */
package app.sessions;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
    private final Integer cacheDuration;
    private final Long cacheUpdatedTime;
    private final Boolean sessionEnabled;
    private final Double samplingRate;
    private final Integer restartTimeout;

    public SessionConfigs(Boolean sessionEnabled, Double samplingRate, Integer restartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.samplingRate = samplingRate;
        this.restartTimeout = restartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getSessionEnabled() {
        return this.sessionEnabled;
    }

    public final Integer getRestartTimeout() {
        return this.restartTimeout;
    }

    public final Double getSamplingRate() {
        return this.samplingRate;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) other;
        // areEqual is null-safe, so two null fields count as equal; all five fields must match.
        if (!Intrinsics.areEqual(this.sessionEnabled, sessionConfigs.sessionEnabled) || !Intrinsics.areEqual(this.samplingRate, sessionConfigs.samplingRate) || !Intrinsics.areEqual(this.restartTimeout, sessionConfigs.restartTimeout) || !Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration) || !Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Boolean sessionEnabled = this.sessionEnabled;
        // A null field hashes as 0. With only sessionEnabled set to true (hash 1231), the running
        // value goes 1231*31 = 38161, then 1182991, 36672721 and 1136854351, and adding 0 for the
        // null cacheUpdatedTime leaves that result.
        int enabledHash = (sessionEnabled == null ? 0 : sessionEnabled.hashCode()) * 31;
        Double samplingRate = this.samplingRate;
        int samplingHash = (enabledHash + (samplingRate == null ? 0 : samplingRate.hashCode())) * 31;
        Integer restartTimeout = this.restartTimeout;
        int restartHash = (samplingHash + (restartTimeout == null ? 0 : restartTimeout.hashCode())) * 31;
        Integer cacheDuration = this.cacheDuration;
        int durationHash = (restartHash + (cacheDuration == null ? 0 : cacheDuration.hashCode())) * 31;
        Long cacheUpdatedTime = this.cacheUpdatedTime;
        return durationHash + (cacheUpdatedTime != null ? cacheUpdatedTime.hashCode() : 0);
    }

    public String toString() {
        // The labels sessionSamplingRate and sessionRestartTimeout differ from the field names, so
        // a search for the printed names will not find the fields.
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.samplingRate + ", sessionRestartTimeout=" + this.restartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
    }
}
