/*
 * An empty Serializable type that declares no fields or methods of its own.
 */
package com.nd.hy.android.elearning.data.model.rank;

import java.io.Serializable;

public class LearningData implements Serializable {
}
