/*
 * Holds one push registration entity, made up of a user id, a uuid, an access token, a filter
 * string and an int pushOn value, written by DallaTiaPushDeviceModelCursor.
 */
package com.dallatia.smartcam.db;

import io.objectbox.annotation.Entity;

@Entity
public class DallaTiaPushDeviceModel {

    /**
     * Package-private so the cursor in this package can read and set it. It stays null until the
     * first put assigns an id.
     */
    Long primaryKey;
    public String userId;
    public String uuid;
    public int pushOn;
    public String accessToken;
    public String filterBean;

    public DallaTiaPushDeviceModel(Long primaryKey, String userId, String uuid, int pushOn,
            String accessToken, String filterBean) {
        this.primaryKey = primaryKey;
        this.userId = userId;
        this.uuid = uuid;
        this.pushOn = pushOn;
        this.accessToken = accessToken;
        this.filterBean = filterBean;
    }

    public DallaTiaPushDeviceModel() {
    }

}
