/*
 * Event object carrying a single code string, built through its all-args constructor.
 */
package com.fensazo.android.child.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
public class ThirdEvent {
    private String code;
}
