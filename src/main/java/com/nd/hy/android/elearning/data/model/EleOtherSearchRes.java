package com.nd.hy.android.elearning.data.model;

import java.io.Serializable;

public class EleOtherSearchRes implements Serializable {
}
