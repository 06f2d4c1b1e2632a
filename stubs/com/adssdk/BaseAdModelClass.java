/*
 * Stand-in for the ads SDK (com.adssdk), which is not served: it shows no ads. This class is the
 * base of the list models; modelId marks a row that stands for an ad slot (1) rather than content.
 */
package com.adssdk;

import java.io.Serializable;

public class BaseAdModelClass implements Serializable {

    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
