/*
 * Holds three integer statuses read from JSON, with plain accessors and no logic. Because the
 * fields are primitives, each stays 0 when its key is absent.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TrainUnlockInfo implements Serializable {

    @JsonProperty("unlock_status")
    private int unlockStatus;

    /**
     * The Java names differ from the JSON keys finish_pre_train_status and
     * use_coin_certificate_status; the annotations, not the field names, decide the binding.
     */
    @JsonProperty("finish_pre_train_status")
    private int preTrainStatus;

    @JsonProperty("use_coin_certificate_status")
    private int coinUseStatus;

    public void setUnlockStatus(int unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    public void setPreTrainStatus(int preTrainStatus) {
        this.preTrainStatus = preTrainStatus;
    }

    public void setCoinUseStatus(int coinUseStatus) {
        this.coinUseStatus = coinUseStatus;
    }

    public int getUnlockStatus() {
        return unlockStatus;
    }

    public int getPreTrainStatus() {
        return preTrainStatus;
    }

    public int getCoinUseStatus() {
        return coinUseStatus;
    }


}
