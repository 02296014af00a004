/*
 * Lombok bean describing a selectable role by name, type and optional resource id.
 */
package com.fensazo.android.child.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RoleBean {

    private int resId;
    private String name;
    private int type;
    /**
     * Lombok names this boolean's accessors isSelect() and setSelect(), dropping the field's is
     * prefix for the setter.
     */
    private boolean isSelect;


    public RoleBean(String name, int resId, int type) {
        this.resId = resId;
        this.name = name;
        this.type = type;
    }

    /**
     * resId stays 0 and isSelect false here.
     */
    public RoleBean(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
