/*
 * Gson request body for unbinding, naming the device by its UUID alone.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

public final class UnbindRequests {
    public static final class UnbindBody {
        @SerializedName("UUID")
        String uuid;

        public UnbindBody(String uuid) {
            this.uuid = uuid;
        }
    }
}
