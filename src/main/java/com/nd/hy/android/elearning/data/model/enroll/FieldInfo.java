package com.nd.hy.android.elearning.data.model.enroll;

import java.io.Serializable;

public class FieldInfo implements Serializable {
}
