package com.nd.hy.android.elearning.data.model.enroll;

import java.io.Serializable;
import java.util.Date;

/**
 * A date alone, serialized to take the text form the service's JSON gives its dates.
 */
public class EnrollDate implements Serializable {

    private Date date;

    public void setDate(Date date) {
        this.date = date;
    }
}
