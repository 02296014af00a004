/*
 * Lombok bean: sleep and getup date strings plus use and rest minutes.
 */
package com.fensazo.android.child.bean;

import lombok.Data;

@Data
public class RestBean {

    private String sleepDate;
    private String getupDate;
    private int useMinute;
    private int restMinute;


}
