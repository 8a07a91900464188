package com.nd.hy.android.elearning.data.model.exam;

import java.io.Serializable;

public class EleCompletionAnswer implements Serializable {
}
