package com.nd.hy.android.elearning.data.model;

import java.io.Serializable;

public class EleSearchTrainItem implements Serializable {
}
