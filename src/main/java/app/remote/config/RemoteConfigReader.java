/*
 * Looks up remote-config values by key, reading the local database first and falling back to the
 * AppSession copy. Each non-null value read triggers an A/B-test exposure report. A report is
 * recorded in the database per subject, group, entity and config id so it is tracked once.
 */
package app.remote.config;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;

import app.log.ValueUtils;

import app.session.AppSession;

import app.storage.SeDbManager;

import sdk.config.SolarEngine;

public class RemoteConfigReader {
    /**
     * Skipped when data_status is 1 or a shunt row already exists. The existence check and the
     * insert both need all four identifiers non-empty; if any is empty, isExist stays false and a
     * source 2 entry is tracked on every read.
     */
    private void reportConfigInfo(RemoteConfigInfo remoteConfigInfo) {
        if (ValueUtils.isNull(remoteConfigInfo)) {
            return;
        }

        int dataStatus = remoteConfigInfo.data_status;
        int source = remoteConfigInfo.source;
        String subjectValue = remoteConfigInfo.subject_value;
        String configGroupId = remoteConfigInfo.group_id;
        String configEntityId = remoteConfigInfo.entity_id;
        // subjectType is read from the status field and passed as the shunt event's third
        // argument.
        int subjectType = remoteConfigInfo.status;
        String configId = RemoteConfigService.getInstance().getConfigId();

        boolean isExist = false;
        if (ValueUtils.isNotEmpty(subjectValue) && ValueUtils.isNotEmpty(configGroupId)
                && ValueUtils.isNotEmpty(configEntityId) && ValueUtils.isNotEmpty(configId)) {
            isExist = SeDbManager.getInstance().isReportShuntEvent(
                    remoteConfigInfo.subject_value, remoteConfigInfo.group_id,
                    remoteConfigInfo.entity_id, RemoteConfigService.getInstance().getConfigId());
        }
        if (dataStatus == 1 || isExist) {
            return;
        }
        // Only source 2 entries are reported; the row is inserted after tracking so the next read
        // returns early.
        if (source == 2) {
            SolarEngine.getInstance().trackAbTestShunt(configGroupId, configEntityId, subjectType);
            if (ValueUtils.isNotEmpty(subjectValue) && ValueUtils.isNotEmpty(configGroupId)
                    && ValueUtils.isNotEmpty(configEntityId) && ValueUtils.isNotEmpty(configId)) {
                SeDbManager.getInstance().insertShunt(subjectValue, configGroupId, configEntityId, configId);
            }
        }
    }

    public static RemoteConfigReader getInstance() {
        return ReaderHolder.getInstance();
    }

    /**
     * Returns null for an empty key or when neither store has the key, otherwise the stored value,
     * which may itself be null.
     */
    public Object getConfigValue(String key) {
        RemoteConfigInfo configInfo;
        if (ValueUtils.isEmpty(key)) {
            return null;
        }

        configInfo = SeDbManager.getInstance().findOne(key);
        if (ValueUtils.isNull(configInfo)) {
            configInfo = AppSession.getInstance().findRemoteConfigInfo(key);
        }
        if (ValueUtils.isNull(configInfo)) {
            return null;
        }
        Object value = extractValue(configInfo);
        if (ValueUtils.isNull(value)) {
            return null;
        }
        return value;
    }

    public Object extractValue(RemoteConfigInfo remoteConfigInfo) {
        if (ValueUtils.isNull(remoteConfigInfo)) {
            return null;
        }
        Object value = remoteConfigInfo.value;
        if (ValueUtils.isNotNull(value)) {
            reportConfigInfo(remoteConfigInfo);
        }
        return value;
    }

    public abstract static class ReaderHolder {
        public static final RemoteConfigReader INSTANCE = new RemoteConfigReader();

        public static RemoteConfigReader getInstance() {
            return INSTANCE;
        }
    }
}
